/*
 * Draws a home-screen clock widget into one off-screen bitmap and pushes it through RemoteViews to
 * every placed instance of the widget. Battery updates, refreshes and the public wrappers go
 * through buildLocationViews. It forces a weather reload when the stored location key changes,
 * then calls createWidgetViews, which sets the clock formats, paints the background, time, date
 * and battery into a shared static canvas, and attaches a click intent. Weather loading is tracked
 * in the static loadState, and loadWeather returns early while a load is marked as running.
 * Results come back through callback objects. All fields are static, so every widget instance and
 * every caller shares one bitmap, one canvas and one state.
 */
package app.theme.islamic.architecture.weather;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import app.theme.weather.pref.WeatherLocationPreference;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.exception.LocationProviderNotFoundException;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

import java.util.Locale;

import weather.callbacks.WidgetClockFormatter;
import weather.callbacks.DimensionScaler;
import weather.callbacks.FontLoader;
import weather.callbacks.ClickIntentFactory;
import weather.callbacks.WeatherClientManager;
import weather.callbacks.LocationSettings;
import weather.callbacks.WidgetUpdateScheduler;
import weather.callbacks.CitySearchCallback;
import weather.callbacks.CurrentConditionCallback;
import weather.callbacks.ForecastCallback;

public class WidgetProvider extends AppWidgetProvider {

    /**
     * Reused across renders: renderWidget creates it on first use and releaseBitmaps recycles it
     * and sets it to null.
     */
    private static Bitmap widgetBitmap; // widget bitmap
    private static Canvas widgetCanvas; // widget canvas
    /**
     * Set after the first ClickIntentFactory.create call, so the factory is called at most once
     * per process, even if it returns null.
     */
    private static boolean intentCreated = false; // click intent created
    private static PendingIntent clockIntent; // widget pending intent
    /**
     * A value of 0 or below suppresses the percentage text in drawWidgetText, but drawBatteryIcon
     * still draws the lowest icon for it.
     */
    public static int batteryLevel = 0; // widget battery level
    private static final float referenceScreenWidth = DimensionScaler.dpToPx(1080.0f);
    private static final float baseWidgetWidth = DimensionScaler.dpToPx(524.0f);
    private static final float baseWidgetHeight = DimensionScaler.dpToPx(786.0f);
    /**
     * The width grows by 20% on screens wider than 1080 px, but the height only grows on screens
     * wider than 1920. On a 1440 px screen, for example, scaledWidth is 1.2 × base while
     * scaledHeight stays at base, which lowers heightRatio.
     */
    private static final float scaledWidth = DimensionScaler.getScreenWidth() > 1080 ? baseWidgetWidth * 120f / 100 : baseWidgetWidth;
    private static final float scaledHeight = DimensionScaler.getScreenWidth() > 1920 ? baseWidgetHeight * 120f / 100 : baseWidgetHeight;
    private static final float heightRatio = scaledHeight / scaledWidth;
    private static final float widthRatio = scaledWidth / referenceScreenWidth;
    /**
     * The widget width follows the screen width in proportion but never exceeds scaledWidth, and
     * widgetHeight then keeps the heightRatio aspect.
     */
    private static final int widgetWidth = (int) Math.min(widthRatio * DimensionScaler.getScreenWidth(), scaledWidth);
    private static final int widgetHeight = (int) (widgetWidth * heightRatio);
    /**
     * Added on every side of the bitmap, so the bitmap is widgetWidth + 2·padding by widgetHeight
     * + 2·padding.
     */
    private static final int padding = DimensionScaler.dpToPx(10.0f);
    /**
     * Holds the location key from the previous render, which buildLocationViews compares against
     * to detect a location change.
     */
    private static String lastLocation = ""; // last location
    private static boolean use12Hour = false; // widget 12-hour format

    private static String[] dayNames = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"}; // day names

    /**
     * These are the denominators for placing text as fractions of the base design. For example,
     * hourX starts at bgWidth × 127 / scaledBaseWidth, which is exactly 127 px when the background
     * is the base width.
     */
    private static final int scaledBaseWidth = DimensionScaler.scaleInt(baseWidgetWidth);
    private static final int scaledBaseHeight = DimensionScaler.scaleInt(baseWidgetHeight);
    private static String tempUnitCelsius = "C"; // temp unit Celsius
    private static String tempUnitFahrenheit = "F"; // temp unit Fahrenheit

    // Widget states enumeration
    public enum LoadState {
        /**
         * UNKOWN is the starting state, and configureFormats starts a load on its own only from
         * this state while no weather data exists. LOADDING makes loadWeather return at once.
         * FAILED and NOPROVIDER are set when the client or the location provider is unavailable.
         */
        UNKOWN,
        LOADDING,
        SUCESSED,
        FAILED,
        NOPROVIDER
    }

    /**
     * This is shared by every caller and every widget instance, and it is read and written from
     * loadWeather, fetchWeatherData and setLoadState.
     */
    private static LoadState loadState = LoadState.UNKOWN;

    /**
     * Returns the value it just stored, so a caller can set the state and use it in one
     * expression.
     */
    public static LoadState setLoadState(LoadState newState) {
        loadState = newState;
        return loadState;
    }

    /**
     * These public wrappers give code outside this class access to the private push, fetch and
     * build steps.
     */
    public static void updateWidget(Context context, RemoteViews remoteViews) {
        pushWidgetUpdate(context, remoteViews);
    }

    public static void requestWeather(Context context, String cityId) {
        fetchWeatherData(context, cityId);
    }

    public static RemoteViews buildViews(Context context) {
        return buildLocationViews(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Rendering is handed to WidgetService rather than being drawn in this callback.
        WidgetService.requestUpdate(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
    }

    @Override
    public void onEnabled(Context context) {
        // Runs when the first instance is placed: it starts the service and the periodic update
        // schedule.
        WidgetService.startService(context);
        WidgetUpdateScheduler.schedule(context);
    }

    @Override
    public void onDisabled(Context context) {
        // Runs when the last instance is removed: it frees the shared bitmap and stops the
        // schedule. The next render creates a new bitmap.
        releaseBitmaps();
        WidgetUpdateScheduler.cancel(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
    }

    /**
     * Passes forceLoad straight to createWidgetViews, which skips the location-change check in
     * buildLocationViews.
     */
    public static void updateBattery(Context context, boolean forceLoad, int batteryLevelParam) {
        batteryLevel = batteryLevelParam;
        pushWidgetUpdate(context, createWidgetViews(context, forceLoad));
    }

    /**
     * Unlike updateBattery, this lets buildLocationViews decide from the stored location whether
     * to force a weather reload.
     */
    public static void updateBatteryLevel(Context context, int batteryLevelParam) {
        batteryLevel = batteryLevelParam;
        pushWidgetUpdate(context, buildLocationViews(context));
    }

    public static void refreshViews(Context context) {
        pushWidgetUpdate(context, buildLocationViews(context));
    }

    private static void releaseBitmaps() {
        if (widgetBitmap != null && !widgetBitmap.isRecycled()) {
            widgetBitmap.recycle();
            widgetBitmap = null;
        }
        // The canvas is cleared together with the bitmap so that renderWidget never draws onto a
        // canvas whose bitmap has been recycled.
        if (widgetCanvas != null) {
            widgetCanvas = null;
        }
    }

    private static RemoteViews createWidgetViews(Context context, boolean forceRefresh) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_main);
        // Must run before renderWidget, because drawing reads the patterns this sets on the shared
        // WidgetClockFormatter.
        configureFormats(context, forceRefresh);
        remoteViews.setImageViewBitmap(R.id.widget, renderWidget(context));
        // The intent is built once and cached. If the factory returned null, no click handler is
        // attached and the factory is not asked again.
        if (!intentCreated) {
            clockIntent =  ClickIntentFactory.create(context);
            intentCreated = true;
        }
        if (clockIntent != null) {
            remoteViews.setOnClickPendingIntent(R.id.widget_clock, clockIntent);
        }
        return remoteViews;
    }

    private static RemoteViews buildLocationViews(Context context) {
        RemoteViews remoteViews;

        String currentLocation = WeatherLocationPreference.getLocationKey(LocationSettings.getStoredLocation(context.getContentResolver()));

        // This forces a reload only when the key differs from the last one and at least one of the
        // two is non-empty. For example, "" to "abc" forces a reload and stores "abc". "abc" to
        // "abc" does not, and neither does "" to "".
        if ((!TextUtils.isEmpty(currentLocation) || !TextUtils.isEmpty(lastLocation)) && !lastLocation.equals(currentLocation)) {
            lastLocation = currentLocation;
            remoteViews = createWidgetViews(context, true);
        } else {
            remoteViews = createWidgetViews(context, false);
        }

        return remoteViews;
    }

    private static void configureFormats(Context context, boolean forceRefresh) {

        // Set clock format
        if (DateFormat.is24HourFormat(context)) {
            WidgetClockFormatter.getInstance().setHourMinutePattern("HH", "mm");
            use12Hour = false;
        } else {
            WidgetClockFormatter.getInstance().setHourMinutePattern("hh", "mm");
            use12Hour = true;
        }

        // Set date format
        if (Locale.getDefault().getCountry().equals("CN")) {
            WidgetClockFormatter.getInstance().setDatePattern("MM月", "dd日", "yyyy年");
            WidgetClockFormatter.getInstance().setDayPattern("EEEE", Locale.ENGLISH);
        } else {
            WidgetClockFormatter.getInstance().setDatePattern("MMM", "dd", "yyyy");
            WidgetClockFormatter.getInstance().setDayPattern("EEE", Locale.getDefault());
        }

        // Update formatter
        WidgetClockFormatter.getInstance().update(context);

        // A load starts automatically only on the first render with no weather data, or whenever
        // the caller forces one, for example after a location change.
        if ((WeatherClientManager.getInstance(context).getWeatherData() == null && loadState == LoadState.UNKOWN) || forceRefresh) {
            loadWeather(context);
        }
    }

    private static Bitmap renderWidget(Context context) {
        // Allocated once at the padded size and reused for every later render until
        // releaseBitmaps.
        if (widgetBitmap == null) {
            widgetBitmap = Bitmap.createBitmap(widgetWidth + padding * 2, widgetHeight + padding * 2, Bitmap.Config.ARGB_8888);
        }

        if (widgetCanvas == null) {
            widgetCanvas = new Canvas(widgetBitmap);
        }

        // Clears the previous frame, because the bitmap is reused and drawing would otherwise
        // stack on the old content.
        widgetBitmap.eraseColor(Color.TRANSPARENT);
        drawWidgetText(context);

        return widgetBitmap;
    }


    private static void drawWidgetText(Context context) {

        String countryCode = Locale.getDefault().getCountry();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        
        // load background bitmap
        Bitmap backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_1);
        
        // load font bitmap
        Bitmap dateFontBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget1_font);
        Bitmap hourFontBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget1_font1);

        
        // scale background bitmap
        Matrix scaleMatrix = new Matrix();
        // This is an identity scale, so createBitmap yields a copy the same size as the decoded
        // background.
        scaleMatrix.postScale(1.0f, 1.0f);
        Bitmap scaledBackgroundBitmap = Bitmap.createBitmap(backgroundBitmap, 0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), scaleMatrix, true);
        
        // get background bitmap size
        int bgWidth = scaledBackgroundBitmap.getWidth();
        int bgHeight = scaledBackgroundBitmap.getHeight();
        
        // calculate background position
        int startX = padding + (widgetWidth - bgWidth) / 2;
        int startY = padding + (widgetHeight - bgHeight) / 2;
        
        // draw background bitmap
        widgetCanvas.drawBitmap(scaledBackgroundBitmap, startX, startY, paint);
        
        // draw date font bitmap (centered horizontally)
        widgetCanvas.drawBitmap(dateFontBitmap, (bgWidth - dateFontBitmap.getWidth()) / 2+ startX, (int)(bgHeight * 35/ 100f) + startY, paint);
        
        // draw hour font bitmap
        widgetCanvas.drawBitmap(hourFontBitmap, (int)(bgWidth * 20 / 100f) + startX, (int)(bgHeight * 40 / 100f) + startY, paint);

        // refresh formatted time and date
        WidgetClockFormatter.getInstance().refresh();
        // The five strings are read between refresh and advance, and the drawing below uses only
        // these local copies.
        String hour = WidgetClockFormatter.getInstance().getHour();
        String minute = WidgetClockFormatter.getInstance().getMinute();
        String year = WidgetClockFormatter.getInstance().getYear();
        String month = WidgetClockFormatter.getInstance().getMonth();
        String day = WidgetClockFormatter.getInstance().getDay();

        WidgetClockFormatter.getInstance().advance();

        // draw clock text
        Rect textBounds = new Rect();
        String timeString;
        // The time is drawn only when both parts are non-empty. The hour and the minute are drawn
        // as separate strings at their own positions.
        if (!TextUtils.isEmpty(hour) && !TextUtils.isEmpty(minute)) {
            timeString = hour + ":" + minute;

            Typeface hourTypeface = FontLoader.loadTypeface(context, context.getResources().getString(R.string.hour_font_type));
            paint.setTypeface(hourTypeface);

            // For CN, a new Paint replaces the one that was just given the hour typeface, so the
            // text is drawn in the default typeface.
            if (countryCode.equals("CN")) {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }

            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(context.getResources().getDimension(R.dimen.hour_font_size));
            paint.setColor(context.getResources().getColor(R.color.hour_font_color));

            paint.getTextBounds(hour, 0, hour.length(), textBounds);
            int hourX = (bgWidth * 127 / scaledBaseWidth ) + startX + (DimensionScaler.dpToPx(1.0f)); // 小时的x坐标
            // drawText takes a baseline y, so adding the measured text height moves the baseline
            // down until the glyph top lands near the design offset.
            int hourY = (bgHeight * 93 / scaledBaseHeight) + startY + (textBounds.height()) + DimensionScaler.dpToPx(5.0f); // 小时的y坐标
            widgetCanvas.drawText(hour, hourX, hourY, paint);

            Typeface minuteTypeface = FontLoader.loadTypeface(context, context.getResources().getString(R.string.min_font_type));
            paint.setTypeface(minuteTypeface);

            if (countryCode.equals("CN")) {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(context.getResources().getDimension(R.dimen.min_font_size));
            paint.setColor(context.getResources().getColor(R.color.min_font_color));
            paint.getTextBounds(minute, 0, minute.length(), textBounds);
            int minuteX = (bgWidth * 238 / scaledBaseWidth ) + startX + (DimensionScaler.dpToPx(1.0f)); // 分钟的x坐标
            // Same placement scheme as the hour, using the minute's own design offsets (238, 277)
            // and its own font, size and color.
            int minuteY = (bgHeight * 277 / scaledBaseHeight) + startY + (textBounds.height()) + DimensionScaler.dpToPx(7.0f);
            widgetCanvas.drawText(minute, minuteX, minuteY, paint);
        }

            // draw date text
            String dateString;
        // The date is drawn only when day, month and year are all non-empty.
        if (!TextUtils.isEmpty(day) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(year)) {

            if (countryCode.equals("CN")) {
                // Plain concatenation works here because each part already ends in its own CJK
                // suffix from the patterns set in configureFormats.
                dateString = year + month + day;

                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            } else {
                // This builds the day, a space, the month in upper case, a dot, then the year.
                dateString = day + " " + month.toUpperCase() + "." + year;

                Typeface dateTypeface = FontLoader.loadTypeface(context, context.getResources().getString(R.string.date_font_type));
                paint.setTypeface(dateTypeface);
            }

            // With CENTER alignment, the x passed to drawText is the horizontal middle of the
            // text.
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(context.getResources().getDimension(R.dimen.date_font_size));
            paint.setColor(context.getResources().getColor(R.color.date_font_color));
            paint.getTextBounds(dateString, 0, dateString.length(), textBounds);
            int textCenterX = startX + (bgWidth - dateString.length()) / 2; // x坐标
            int yOffset = (bgHeight * 504/ scaledBaseHeight) + startY + (textBounds.height()) + DimensionScaler.dpToPx(5.0f);
            widgetCanvas.drawText(dateString, textCenterX, yOffset, paint);
        }

            // draw battery text
            String batteryString;
            // The percentage text is drawn only for a positive level, so the initial 0 shows no
            // text.
            if(batteryLevel > 0)
            {
                batteryString = batteryLevel + "%";

                Typeface batteryTypeface = FontLoader.loadTypeface(context, context.getResources().getString(R.string.battery_font_type));
                paint.setTypeface(batteryTypeface);

                if (countryCode.equals("CN")) {
                    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                }

                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(context.getResources().getDimension(R.dimen.battery_font_size));
                paint.setColor(context.getResources().getColor(R.color.battery_font_color));
                paint.getTextBounds(batteryString, 0, batteryString.length(), textBounds);
                int batteryX = startX + (bgWidth - batteryString.length()) / 2; // battery x坐标
                int yBatteryOffset = (bgHeight * 603/ scaledBaseHeight) + startY + (textBounds.height()) - DimensionScaler.dpToPx(4.0f);
                widgetCanvas.drawText(batteryString, batteryX, yBatteryOffset, paint);
            }

            // The icon is drawn after the text on every render, whatever the battery level.
            drawBatteryIcon(context);
    }

    /**
     * Draws into widgetCanvas, so renderWidget must have created the canvas first. The background
     * is decoded again here only to get its size, so the icon lines up with the same startX and
     * startY.
     */
    public static void drawBatteryIcon(Context context) {
        // load background bitmap
        Bitmap backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_1);

        // scale background bitmap
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(1.0f, 1.0f);
        Bitmap scaledBackgroundBitmap = Bitmap.createBitmap(backgroundBitmap, 0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), scaleMatrix, true);

        // load battery icon bitmaps
        Bitmap batteryIconBitmap1_10 = BitmapFactory.decodeResource(context.getResources(), R.drawable.battery1_10);
        Bitmap batteryIconBitmap1_20 = BitmapFactory.decodeResource(context.getResources(), R.drawable.battery1_20);
        Bitmap batteryIconBitmap1_30 = BitmapFactory.decodeResource(context.getResources(), R.drawable.battery1_30);
        Bitmap batteryIconBitmap1_40 = BitmapFactory.decodeResource(context.getResources(), R.drawable.battery1_40);
        Bitmap batteryIconBitmap1_70 = BitmapFactory.decodeResource(context.getResources(), R.drawable.battery1_70);
        Bitmap batteryIconBitmap1_80 = BitmapFactory.decodeResource(context.getResources(), R.drawable.battery1_80);
        Bitmap batteryIconBitmap1_90 = BitmapFactory.decodeResource(context.getResources(), R.drawable.battery1_90);
        Bitmap batteryIconBitmap1_100 = BitmapFactory.decodeResource(context.getResources(), R.drawable.battery1_100);

        // Scale battery icon bitmaps
        Bitmap scaledbatteryIconBitmap_10 = Bitmap.createBitmap(batteryIconBitmap1_10, 0, 0, batteryIconBitmap1_10.getWidth(), batteryIconBitmap1_10.getHeight(), scaleMatrix, true);
        Bitmap scaledbatteryIconBitmap_20 = Bitmap.createBitmap(batteryIconBitmap1_20, 0, 0, batteryIconBitmap1_20.getWidth(), batteryIconBitmap1_20.getHeight(), scaleMatrix, true);
        Bitmap scaledbatteryIconBitmap_30 = Bitmap.createBitmap(batteryIconBitmap1_30, 0, 0, batteryIconBitmap1_30.getWidth(), batteryIconBitmap1_30.getHeight(), scaleMatrix, true);
        Bitmap scaledbatteryIconBitmap_40 = Bitmap.createBitmap(batteryIconBitmap1_40, 0, 0, batteryIconBitmap1_40.getWidth(), batteryIconBitmap1_40.getHeight(), scaleMatrix, true);
        Bitmap scaledbatteryIconBitmap_70 = Bitmap.createBitmap(batteryIconBitmap1_70, 0, 0, batteryIconBitmap1_70.getWidth(), batteryIconBitmap1_70.getHeight(), scaleMatrix, true);
        Bitmap scaledbatteryIconBitmap_80 = Bitmap.createBitmap(batteryIconBitmap1_80, 0, 0, batteryIconBitmap1_80.getWidth(), batteryIconBitmap1_80.getHeight(), scaleMatrix, true);
        Bitmap scaledbatteryIconBitmap_90 = Bitmap.createBitmap(batteryIconBitmap1_90, 0, 0, batteryIconBitmap1_90.getWidth(), batteryIconBitmap1_90.getHeight(), scaleMatrix, true);
        Bitmap scaledbatteryIconBitmap_100 = Bitmap.createBitmap(batteryIconBitmap1_100, 0, 0, batteryIconBitmap1_100.getWidth(), batteryIconBitmap1_100.getHeight(), scaleMatrix, true);

        // get background bitmap size
        int bgWidth = scaledBackgroundBitmap.getWidth();
        int bgHeight = scaledBackgroundBitmap.getHeight();

        // calculate background position
        int startX = padding + (widgetWidth - bgWidth) / 2;
        int startY = padding + (widgetHeight - bgHeight) / 2;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // draw the icon matching the current battery level
        if(batteryLevel <= 10)
        {
            widgetCanvas.drawBitmap(scaledbatteryIconBitmap_10, bgWidth * 20 / 100f + startX, (int)(bgHeight * 40 / 100f) + startY, paint);
        }
        if(batteryLevel > 10 && batteryLevel <= 20)
        {
            widgetCanvas.drawBitmap(scaledbatteryIconBitmap_20, bgWidth * 20 / 100f + startX, (int)(bgHeight * 40 / 100f) + startY, paint);
        }
        if(batteryLevel > 20 && batteryLevel <= 30)
        {
            widgetCanvas.drawBitmap(scaledbatteryIconBitmap_30, bgWidth * 20 / 100f + startX, (int)(bgHeight * 40 / 100f) + startY, paint);
        }
        if(batteryLevel > 30 && batteryLevel <= 40)
        {
            widgetCanvas.drawBitmap(scaledbatteryIconBitmap_40, bgWidth * 20 / 100f + startX, (int)(bgHeight * 40 / 100f) + startY, paint);
        }
        if(batteryLevel > 40 && batteryLevel <= 70)
        {
            widgetCanvas.drawBitmap(scaledbatteryIconBitmap_70, bgWidth * 20 / 100f + startX, (int)(bgHeight * 40 / 100f) + startY, paint);
        }
        if(batteryLevel > 70 && batteryLevel <= 80)
        {
            widgetCanvas.drawBitmap(scaledbatteryIconBitmap_80, bgWidth * 20 / 100f + startX, (int)(bgHeight * 40 / 100f) + startY, paint);
        }
        if(batteryLevel > 80 && batteryLevel <= 90)
        {
            widgetCanvas.drawBitmap(scaledbatteryIconBitmap_90, bgWidth * 20 / 100f + startX, (int)(bgHeight * 40 / 100f) + startY, paint);
        }
        if(batteryLevel > 90 && batteryLevel <= 100)
        {
            widgetCanvas.drawBitmap(scaledbatteryIconBitmap_100, bgWidth * 20 / 100f + startX, (int)(bgHeight * 40 / 100f) + startY, paint);
        }
    }

    public static void loadWeather(Context context) {
        // Start weather data loading process
        if (loadState == LoadState.LOADDING) {
            return;
        } else {
            // The state is set before buildLocationViews runs, because that call can reach
            // configureFormats and then loadWeather again. The early return above ends that nested
            // call.
            loadState = LoadState.LOADDING;
            RemoteViews refreshViews = buildLocationViews(context);

            String locationKey = WeatherLocationPreference.getLocationKey(LocationSettings.getStoredLocation(context.getContentResolver()));

            // With no stored location key, the city is looked up from the device location provider
            // instead.
            if (TextUtils.isEmpty(locationKey)) {
                // No cached location, request from provider
                String provider = LocationSettings.getLocationProvider(context);
                if (provider == null) {
                    // No location provider configured
                    loadState = LoadState.NOPROVIDER;
                    refreshViews = buildLocationViews(context);
                    refreshViews(context);
                } else {
                    WeatherClient client = WeatherClientManager.getInstance(context).getClient();

                    if (client != null) {
                        try {
                            // The search runs asynchronously, and CitySearchCallback receives its
                            // result.
                            client.searchCityByLocation(provider, new CitySearchCallback(context));
                        } catch (LocationProviderNotFoundException |
                                 SecurityException exception) {
                            // A missing provider or a denied location permission marks the load as
                            // failed and pushes that state at once.
                            loadState = LoadState.FAILED;
                            refreshViews = buildLocationViews(context);
                            pushWidgetUpdate(context, refreshViews); // Push error state update to the widget.
                        }
                    } else {
                        loadState = LoadState.FAILED;
                        refreshViews = buildLocationViews(context);
                        pushWidgetUpdate(context, refreshViews); // Push error state update to the widget.
                    }
                }
            } else {
                // A stored key skips the location search and requests weather for that key
                // directly.
                fetchWeatherData(context, locationKey);
            }
        }
    }

    /**
     * This also runs through requestWeather without any check of loadState.
     */
    private static void fetchWeatherData(Context context, String locationKey) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        WeatherClient weatherClient = WeatherClientManager.getInstance(context).getClient();
        if (weatherClient == null) {
            loadState = LoadState.FAILED;
            pushWidgetUpdate(context, buildLocationViews(context)); // Push error state update to the widget.
            return;
        }
        // The config object comes from WeatherClientManager, and it is changed here and then
        // applied to the client with updateWeatherConfig.
        WeatherConfig config = WeatherClientManager.getInstance(context).getConfig();
        config.ApiKey = "YOUR_API_KEY";
        String temperatureUnit = sharedPreferences.getString(context.getString(R.string.pref_key_temp_unit), "F");
        // Configure weather request
        config.maxResult = 3;   // Max number of city
        config.numDays = 3;     // Max number of forecast day
        config.unitSystem = WeatherConfig.UNIT_SYSTEM.I;
        weatherClient.updateWeatherConfig(config);
        WeatherRequest request = new WeatherRequest(locationKey);
        // The same request is used for both calls. The current conditions and the forecast are
        // delivered separately through their own callbacks.
        weatherClient.getCurrentCondition(request, new CurrentConditionCallback(context));
        weatherClient.getForecastWeather(request, new ForecastCallback(context));
    }

    // push views to all instances of this widget
    private static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {
        // Updating by ComponentName instead of by widget id replaces the views of every instance
        // of this provider at once.
        ComponentName watchWidget = new ComponentName(context, WidgetProvider.class);
        AppWidgetManager.getInstance(context).updateAppWidget(watchWidget, remoteViews);
    }
}
