package weather.callbacks;

import android.content.Context;

/**
 * The app-wide modules, set up first in WeatherApp.onCreate.
 */
public class AppModules {

    public void init(Context context) {
        // WidgetProvider sizes the widget from these when its class loads.
        DimensionScaler.setDisplayMetrics(context.getResources().getDisplayMetrics());
    }
}
