/*
 * Checks the widget as its host sees it: app start, placing and removing the widget with its
 * service and alarm, the clock's 12/24-hour and country formats, the battery icon and text at each
 * level, the minute redraw and the clock tap. Each test runs on a new Host and reads the rendered
 * image through Host.image.
 */
package app.theme.islamic.architecture.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.provider.Settings;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import weather.callbacks.ClickIntentFactory;
import weather.callbacks.WidgetClockFormatter;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * A new instance per test, so each test starts with a reset load state.
     */
    private final Host host = new Host();

    @Test
    public void appStartSetsUpTheApp() {
        assertSame(Host.app(), WeatherApp.getInstance());
        assertNotNull(WeatherApp.getRequestQueue());
        assertNotNull(WeatherApp.packageManager);
    }

    @Test
    public void placingStartsTheServiceAndAlarmAndRemovingCancelsThem() throws Exception {
        AlarmManager alarmManager = Host.app().getSystemService(AlarmManager.class);
        Host.placeWidget();
        // Enabling starts the service, and the update asks it to render.
        assertEquals(2, shadowOf(Host.app()).getAllStartedServices().size());
        // One service instance takes both starts.
        host.runServices();
        Bitmap image = Host.image();
        assertFalse(image.isRecycled());

        // The alarm updates the widget again.
        shadowOf(alarmManager).peekNextScheduledAlarm().operation.send();
        Host.idle();
        // The alarm's broadcast reaches WidgetProvider, whose update starts the service again.
        assertEquals(WidgetService.class.getName(), shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());

        Host.app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(Host.app(), WidgetProvider.class));
        Host.idle();
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
        // The image read before removal is recycled, so disabling releases the widget's bitmap.
        assertTrue(image.isRecycled());
    }

    @Test
    public void clockIs12Or24HourAndDateFollowsTheCountry() {
        Calendar time = Calendar.getInstance();
        time.set(2030, Calendar.MARCH, 5, 15, 7);
        SystemClock.setCurrentTimeMillis(time.getTimeInMillis());
        WidgetClockFormatter clock = WidgetClockFormatter.getInstance();

        // The 12/24 setting picks the hour form: 15:07 reads 15 at "24" and 03 at "12".
        Settings.System.putString(Host.app().getContentResolver(), Settings.System.TIME_12_24, "24");
        Locale.setDefault(Locale.UK);
        WidgetProvider.refreshViews(Host.app());
        // refresh formats the time set above, 15:07.
        clock.refresh();
        assertEquals("15:07 05 MAR.2030", clock.getHour() + ":" + clock.getMinute() + " " + clock.getDay() + " " + clock.getMonth().toUpperCase() + "." + clock.getYear());

        Settings.System.putString(Host.app().getContentResolver(), Settings.System.TIME_12_24, "12");
        Locale.setDefault(Locale.CHINA);
        WidgetProvider.refreshViews(Host.app());
        clock.refresh();
        // The China locale orders year, month and day, each number followed by its character.
        assertEquals("03 2030年03月05日", clock.getHour() + " " + clock.getYear() + clock.getMonth() + clock.getDay());
    }

    @Test
    public void batteryDrawsTheIconOfItsBucketAndNoTextAtZero() {
        Host.placeWidget();
        host.runServices();
        // These are the buckets' upper bounds: a level belongs to bucket i where buckets[i-1] <
        // level <= buckets[i], with 0 to 10 in the first.
        int[] buckets = {10, 20, 30, 40, 70, 80, 90, 100};
        int[] icons = {R.drawable.battery1_10, R.drawable.battery1_20, R.drawable.battery1_30, R.drawable.battery1_40,
                R.drawable.battery1_70, R.drawable.battery1_80, R.drawable.battery1_90, R.drawable.battery1_100};
        // Each bound and the level just above it, so 41 lands in the 70 bucket and 0 in the 10
        // bucket.
        for (int level : new int[] {0, 10, 11, 20, 21, 30, 31, 40, 41, 70, 71, 80, 81, 90, 91, 100}) {
            Host.battery(level);
            for (int i = 0; i < buckets.length; i++) {
                boolean ownBucket = level <= buckets[i] && (i == 0 || level > buckets[i - 1]);
                // Each icon's top-left pixel colour serves as its mark in the widget image.
                int iconColor = BitmapFactory.decodeResource(Host.app().getResources(), icons[i]).getPixel(0, 0);
                assertEquals("level " + level + ", icon " + buckets[i], ownBucket, count(iconColor) > 0);
            }
            // The battery text colour appears at every level but 0.
            assertEquals("text at " + level, level > 0, count(Host.app().getColor(R.color.battery_font_color)) > 0);
        }
    }

    @Test
    public void eachMinuteRedrawsTheClock() {
        Host.placeWidget();
        host.runServices();
        // A copy keeps the old pixels, whatever happens to the widget's bitmap later.
        Bitmap before = Host.image().copy(Bitmap.Config.ARGB_8888, false);
        // Moving the clock a minute makes the tick show a different minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Host.app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Host.idle();
        assertFalse(before.sameAs(Host.image()));
    }

    @Test
    public void clockTapOpensTheClockAppWhereOneIsInstalled() {
        // Before a clock app is installed nothing resolves, so there is no tap intent.
        assertNull(ClickIntentFactory.create(Host.app()));
        Host.installClockApp();
        PendingIntent tap = ClickIntentFactory.create(Host.app());
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(tap).getSavedIntent().getAction());
        assertTrue(shadowOf(tap).isActivity());
    }

    /**
     * Counts the widget image's pixels that exactly equal the colour; a colour not drawn gives 0.
     */
    private static int count(int color) {
        Bitmap image = Host.image();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        int count = 0;
        for (int pixel : pixels) {
            count += pixel == color ? 1 : 0;
        }
        return count;
    }
}
