/*
 * Holds the one WeatherClient, built on the app's request queue with its WeatherConfig, together
 * with the latest current conditions and forecast that the callbacks store for the widget to read.
 * AppInitializer builds the instance at app start; before that, getInstance returns null.
 */
package weather.callbacks;

import android.content.Context;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.model.Weather;

import java.util.List;

import app.theme.islamic.architecture.weather.WeatherApp;

/**
 * The weather client, its configuration and the weather that came back.
 */
public class WeatherClientManager {

    static WeatherClientManager instance;

    private final WeatherClient client;
    private final WeatherConfig config = new WeatherConfig();
    private Weather weatherData;
    private List<Weather> forecast;

    WeatherClientManager(Context context) {
        // The application context keeps the client from holding whatever context was passed in.
        client = new WeatherClient(context.getApplicationContext(), WeatherApp.getRequestQueue());
        client.updateWeatherConfig(config);
    }

    /**
     * The one that AppInitializer built when the app started.
     */
    public static WeatherClientManager getInstance(Context context) {
        return instance;
    }

    public WeatherClient getClient() {
        return client;
    }

    public WeatherConfig getConfig() {
        return config;
    }

    /**
     * The current conditions; null until they arrive.
     */
    public Weather getWeatherData() {
        return weatherData;
    }

    /**
     * Package-private, so only the callbacks of this package store results.
     */
    void setWeatherData(Weather weather) {
        weatherData = weather;
    }

    public List<Weather> getForecast() {
        return forecast;
    }

    void setForecast(List<Weather> days) {
        forecast = days;
    }
}
