/*
 * Sets and cancels an hourly alarm that sends the widget update broadcast to WidgetProvider for
 * the widget ids placed at that time. Both methods build the same PendingIntent, so cancel finds
 * the one that schedule set.
 */
package weather.callbacks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.theme.islamic.architecture.weather.WidgetProvider;

/**
 * The repeating alarm that updates the widget and so reloads the weather.
 */
public class WidgetUpdateScheduler {

    private static final long PERIOD = AlarmManager.INTERVAL_HOUR;

    public static void schedule(Context context) {
        // RTC follows wall-clock time without waking the device; the first update comes one period
        // after scheduling.
        alarmManager(context).setRepeating(AlarmManager.RTC, System.currentTimeMillis() + PERIOD, PERIOD, updateIntent(context));
    }

    public static void cancel(Context context) {
        alarmManager(context).cancel(updateIntent(context));
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent updateIntent(Context context) {
        ComponentName provider = new ComponentName(context, WidgetProvider.class);
        // AppWidgetProvider calls onUpdate only for an update that names widget ids.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(context).getAppWidgetIds(provider));
        // FLAG_UPDATE_CURRENT swaps the extras of an existing PendingIntent, so the id list stays
        // the one read last.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
