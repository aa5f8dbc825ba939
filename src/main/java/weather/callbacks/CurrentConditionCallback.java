/*
 * Receives the current conditions: a result is stored in the shared WeatherClientManager and the
 * widget is redrawn as SUCESSED, while an error redraws it as FAILED.
 */
package weather.callbacks;

import android.content.Context;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.model.Weather;

import app.theme.islamic.architecture.weather.WidgetProvider;
import app.theme.islamic.architecture.weather.WidgetProvider.LoadState;

/**
 * Keeps the current conditions and redraws the widget.
 */
public class CurrentConditionCallback implements WeatherClient.Listener<Weather> {

    private final Context context;

    public CurrentConditionCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(Weather weather) {
        // Stored first so the redraw that follows can read it.
        WeatherClientManager.getInstance(context).setWeatherData(weather);
        redraw(context, LoadState.SUCESSED);
    }

    @Override
    public void onError(Exception error) {
        redraw(context, LoadState.FAILED);
    }

    /**
     * Shared with the forecast and city search callbacks; the state is set before the views are
     * built.
     */
    static void redraw(Context context, LoadState state) {
        WidgetProvider.setLoadState(state);
        WidgetProvider.updateWidget(context, WidgetProvider.buildViews(context));
    }
}
