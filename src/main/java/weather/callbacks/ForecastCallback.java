/*
 * Receives the forecast: the list replaces the stored one in WeatherClientManager and the widget
 * is redrawn as SUCESSED, while an error redraws it as FAILED.
 */
package weather.callbacks;

import android.content.Context;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.model.Weather;

import java.util.List;

import app.theme.islamic.architecture.weather.WidgetProvider.LoadState;

/**
 * Keeps the forecast and redraws the widget.
 */
public class ForecastCallback implements WeatherClient.Listener<List<Weather>> {

    private final Context context;

    public ForecastCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(List<Weather> days) {
        WeatherClientManager.getInstance(context).setForecast(days);
        // This is the same redraw CurrentConditionCallback uses, so each arrival of either result
        // redraws the widget.
        CurrentConditionCallback.redraw(context, LoadState.SUCESSED);
    }

    @Override
    public void onError(Exception error) {
        CurrentConditionCallback.redraw(context, LoadState.FAILED);
    }
}
