package weather.callbacks;

import android.content.Context;

/**
 * Runs in WeatherApp.onCreate once the Volley queue exists.
 */
public class AppInitializer {

    public static void init(Context context) {
        // The weather client is built on the app's request queue.
        WeatherClientManager.instance = new WeatherClientManager(context);
    }
}
