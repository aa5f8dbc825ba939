/*
 * Receives the city search's result by storing the first city as "id|name" in the system setting
 * and asking WidgetProvider for that city's weather; an empty list or an error redraws the widget
 * as FAILED.
 */
package weather.callbacks;

import android.content.Context;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

import app.theme.islamic.architecture.weather.WidgetProvider;

/**
 * Keeps the nearest city that the search found, then loads its weather.
 */
public class CitySearchCallback implements WeatherClient.Listener<List<City>> {

    private final Context context;

    public CitySearchCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(List<City> cities) {
        // An empty result takes the error path, with no exception to pass.
        if (cities.isEmpty()) {
            onError(null);
            return;
        }
        // Nearest first.
        City city = cities.get(0);
        LocationSettings.setLocation(context.getContentResolver(), city.id + "|" + city.name);
        WidgetProvider.requestWeather(context, city.id);
    }

    @Override
    public void onError(Exception error) {
        CurrentConditionCallback.redraw(context, WidgetProvider.LoadState.FAILED);
    }
}
