/*
 * Keeps a started service alive so that, while it runs, a receiver registered in onCreate turns
 * battery broadcasts into a percentage for WidgetProvider and each minute's time tick into a view
 * refresh. Callers use startService, which only keeps it running, or requestUpdate, whose action
 * makes onStartCommand redraw the battery from WidgetProvider.batteryLevel. The receiver is
 * unregistered in onDestroy.
 */
package app.theme.islamic.architecture.weather;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

/**
 * Renders the widget, and while it runs follows the battery and the clock.
 */
public class WidgetService extends Service {

    private static final String ACTION_UPDATE = "app.theme.islamic.architecture.weather.action.UPDATE";

    // Both broadcasts reach only receivers registered at run time.
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Multiplying before dividing keeps the integer result exact enough: level 38 of
                // scale 50 gives 3800 / 50 = 76.
                WidgetProvider.updateBatteryLevel(context, intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale);
            } else {
                // The filter's only other action is the time tick, sent each minute.
                WidgetProvider.refreshViews(context);
            }
        }
    };

    public static void startService(Context context) {
        context.startService(new Intent(context, WidgetService.class));
    }

    /**
     * Renders the widget and reloads the weather.
     */
    public static void requestUpdate(Context context) {
        context.startService(new Intent(context, WidgetService.class).setAction(ACTION_UPDATE));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service that the system recreates gets a null intent, which only keeps it
        // running.
        if (intent != null && ACTION_UPDATE.equals(intent.getAction())) {
            WidgetProvider.updateBattery(this, true, WidgetProvider.batteryLevel);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
