/*
 * One shared formatter turns a kept Calendar into hour, minute, day, month and year strings.
 * Callers set the patterns, call update to build SimpleDateFormats for the default locale, then
 * call refresh for the current time or advance for one minute later. The getters return the
 * strings of the last format and are null before the first one. A changed pattern or default
 * locale takes effect only at the next update.
 */
package weather.callbacks;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Formats the widget's time and date in the patterns that WidgetProvider sets.
 */
public class WidgetClockFormatter {

    private static final WidgetClockFormatter instance = new WidgetClockFormatter();

    private String hourPattern;
    private String minutePattern;
    private String monthPattern;
    private String dayPattern;
    private String yearPattern;
    private String weekdayPattern;
    private Locale weekdayLocale;

    private SimpleDateFormat hourFormat;
    private SimpleDateFormat minuteFormat;
    private SimpleDateFormat monthFormat;
    private SimpleDateFormat dayFormat;
    private SimpleDateFormat yearFormat;

    /**
     * Created once with the default time zone; advance builds on the last time it holds.
     */
    private final Calendar time = Calendar.getInstance();
    private String hour;
    private String minute;
    private String month;
    private String day;
    private String year;

    public static WidgetClockFormatter getInstance() {
        return instance;
    }

    public void setHourMinutePattern(String hourPattern, String minutePattern) {
        this.hourPattern = hourPattern;
        this.minutePattern = minutePattern;
    }

    public void setDatePattern(String monthPattern, String dayPattern, String yearPattern) {
        this.monthPattern = monthPattern;
        this.dayPattern = dayPattern;
        this.yearPattern = yearPattern;
    }

    public void setDayPattern(String weekdayPattern, Locale weekdayLocale) {
        this.weekdayPattern = weekdayPattern;
        this.weekdayLocale = weekdayLocale;
    }

    /**
     * Builds the formats for the device's locale and time zone.
     */
    public void update(Context context) {
        // Read at each update, so a changed default locale, as WidgetTest switches from UK to
        // CHINA, shows from the next update on.
        Locale locale = Locale.getDefault();
        // A pattern still null here makes SimpleDateFormat throw, so the setters must run first.
        hourFormat = new SimpleDateFormat(hourPattern, locale);
        minuteFormat = new SimpleDateFormat(minutePattern, locale);
        monthFormat = new SimpleDateFormat(monthPattern, locale);
        dayFormat = new SimpleDateFormat(dayPattern, locale);
        yearFormat = new SimpleDateFormat(yearPattern, locale);
    }

    /**
     * Formats the current time.
     */
    public void refresh() {
        time.setTimeInMillis(System.currentTimeMillis());
        format();
    }

    /**
     * Moves on to the next minute, the one that the next tick shows.
     */
    public void advance() {
        // Adding a minute carries over: 23:59 on a month's last day becomes 00:00 on the next
        // month's first day.
        time.add(Calendar.MINUTE, 1);
        format();
    }

    private void format() {
        // All five read the same instant, so the fields agree with each other.
        hour = hourFormat.format(time.getTime());
        minute = minuteFormat.format(time.getTime());
        month = monthFormat.format(time.getTime());
        day = dayFormat.format(time.getTime());
        year = yearFormat.format(time.getTime());
    }

    public String getHour() {
        return hour;
    }

    public String getMinute() {
        return minute;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }
}
