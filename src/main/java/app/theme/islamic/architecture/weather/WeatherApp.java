/*
 * Sets up process-wide state when the app starts: it stores itself in a static field, initializes
 * the app modules and the app initializer, and caches the package manager. The static getters let
 * code with no Context reach the instance and the request queue, and both return null until
 * onCreate has run.
 */
package app.theme.islamic.architecture.weather;

import android.app.Application;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import weather.callbacks.AppModules;
import weather.callbacks.AppInitializer;

/**
 * Application entry point.
 */
public class WeatherApp extends Application {

    public static WeatherApp instance = null;
    public static PackageManager packageManager = null;
    private AppModules modules = null;
    private static RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        modules = new AppModules();
        modules.init(this);

        // One Volley queue is shared by the whole process and created with the application
        // context, so it lives as long as the app.
        requestQueue = Volley.newRequestQueue(instance);

        AppInitializer.init(this);
        packageManager = instance.getPackageManager();
    }

    public static WeatherApp getInstance() {
        return instance;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
