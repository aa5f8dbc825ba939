package app.theme.islamic.architecture.weather;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.widget.ImageView;
import android.widget.RemoteViews;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Instant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLocationManager;

import weather.server.WeatherServer;

/**
 * The host's part, played as a device and its launcher play it, for the start and the tests.
 */
public class Host {

    /**
     * A device's widget host delivers an update for the provider to each of its placed widgets.
     */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * A device's LocationManager gives no fix to an app without the location permission.
     */
    @Implements(LocationManager.class)
    public static class DeviceLocation extends ShadowLocationManager {
        @Implementation
        protected Location getLastKnownLocation(String provider) {
            if (app().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("ACCESS_COARSE_LOCATION is not granted");
            }
            return super.getLastKnownLocation(provider);
        }
    }

    static final int WIDGET_ID = 1;
    private static WeatherServer server;
    private ServiceController<WidgetService> service;

    /**
     * A new process: the device's clock, and no weather load yet.
     */
    Host() {
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        WidgetProvider.setLoadState(WidgetProvider.LoadState.UNKOWN);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the weather server's stand-in once, and points the client's setting at it.
     */
    static void startWeatherServer() throws IOException {
        if (server == null) {
            server = new WeatherServer(Paths.get("stubs/weather-server/cities.tsv"));
        }
        System.setProperty("weather.server", server.url());
    }

    static void installClockApp() {
        ComponentName clock = new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClock");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(clock);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(clock, new IntentFilter(AlarmClock.ACTION_SHOW_ALARMS));
    }

    /**
     * Grants the location permission and gives the network provider a fix, with GPS off.
     */
    static void giveFix(double latitude, double longitude) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        ShadowLocationManager locationManager = shadowOf((LocationManager) app().getSystemService(LocationManager.class));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locationManager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /**
     * Places the widget as a launcher does: bound, then enabled and updated by broadcast.
     */
    static void placeWidget() {
        ComponentName provider = new ComponentName(app(), WidgetProvider.class);
        shadowOf(AppWidgetManager.getInstance(app())).bindAppWidgetId(WIDGET_ID, provider);
        app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
        app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {WIDGET_ID}));
        idle();
    }

    /**
     * Runs each start of the service, in the one instance that a device keeps.
     */
    void runServices() {
        idle();
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(WidgetService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 1);
            idle();
        }
    }

    static void battery(int level) {
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
        idle();
    }

    static WidgetProvider.LoadState state() throws ReflectiveOperationException {
        Field loadState = WidgetProvider.class.getDeclaredField("loadState");
        loadState.setAccessible(true);
        return (WidgetProvider.LoadState) loadState.get(null);
    }

    /**
     * Idles the main looper until the weather load has ended for a moment, 10 s at most.
     */
    static WidgetProvider.LoadState awaitLoad() throws Exception {
        for (int round = 0, ended = 0; round < 200 && ended < 5; round++) {
            idle();
            ended = state() == WidgetProvider.LoadState.LOADDING ? 0 : ended + 1;
            Thread.sleep(50);
        }
        return state();
    }

    static Bitmap image() {
        ImageView view = shadowOf(AppWidgetManager.getInstance(app())).getViewFor(WIDGET_ID).findViewById(R.id.widget);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
