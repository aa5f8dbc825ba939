/*
 * Runs the app as a device and launcher would and reports the result. It starts the local weather
 * server, installs a clock app, gives a location fix, places the widget, runs the service starts
 * and sends a battery level, then waits for the load. Afterwards it writes the widget image,
 * prints the stored location, weather, forecast and alarm, and taps the clock.
 */
package app.theme.islamic.architecture.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import weather.callbacks.WeatherClientManager;

/**
 * Starts the app in its host: mvn -q test -Dtest=LaunchWidget [-Dlat=30.04 -Dlon=31.24 -Dbattery=76]
 * Writes the widget's image to target/widget.png and prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchWidget {

    @Test
    public void launch() throws Exception {
        // The Host is made first, since it resets the clock and the load state.
        Host host = new Host();
        Host.startWeatherServer();
        Host.installClockApp();
        Host.giveFix(Double.parseDouble(System.getProperty("lat", "30.04")), Double.parseDouble(System.getProperty("lon", "31.24")));
        Host.placeWidget();
        host.runServices();
        // Sent after the services run, so the running service's receiver gets it.
        Host.battery(Integer.getInteger("battery", 76));
        // awaitLoad returns whatever state holds after 10 s, LOADDING included.
        System.out.println("load state:   " + Host.awaitLoad());

        try (OutputStream out = new FileOutputStream("target/widget.png")) {
            Host.image().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WeatherClientManager weather = WeatherClientManager.getInstance(Host.app());
        System.out.println("location:     " + Settings.System.getString(Host.app().getContentResolver(), "weather_location"));
        System.out.println("weather:      " + weather.getWeatherData());
        System.out.println("forecast:     " + weather.getForecast());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(Host.app().getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        Intent alarmIntent = alarm == null ? null : shadowOf(alarm.operation).getSavedIntent();
        // The interval is in milliseconds: an hour, 3600000, prints as 60 min.
        System.out.println("alarm:        " + (alarm == null ? "none" : alarmIntent.getAction() + " to " + alarmIntent.getComponent().getShortClassName() + " every " + alarm.interval / 60000 + " min"));
        shadowOf(AppWidgetManager.getInstance(Host.app())).getViewFor(Host.WIDGET_ID).findViewById(R.id.widget_clock).performClick();
        // Null where the clock view had no click action.
        Intent opened = shadowOf(Host.app()).getNextStartedActivity();
        System.out.println("clock tap:    " + (opened == null ? "no click action" : "opens " + opened.getComponent().flattenToShortString()));
        System.out.println("image:        target/widget.png");
    }
}
