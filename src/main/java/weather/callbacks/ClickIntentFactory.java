/*
 * Builds the widget clock's tap, a PendingIntent that starts the activity found for the
 * show-alarms intent.
 */
package weather.callbacks;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.AlarmClock;

import app.theme.islamic.architecture.weather.WeatherApp;

/**
 * The clock's tap: it opens the clock app.
 */
public class ClickIntentFactory {

    /**
     * Null where no installed app shows the alarms.
     */
    public static PendingIntent create(Context context) {
        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
        // resolveActivity gives null where no activity takes the intent.
        ResolveInfo clockApp = WeatherApp.packageManager.resolveActivity(intent, 0);
        if (clockApp == null) {
            return null;
        }
        // Naming the found activity makes the tap start it directly.
        intent.setClassName(clockApp.activityInfo.packageName, clockApp.activityInfo.name);
        // The start comes from the widget's host, outside any task of this app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
