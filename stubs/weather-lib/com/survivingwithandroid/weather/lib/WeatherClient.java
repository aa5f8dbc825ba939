/*
 * Stand-in for the weather library com.survivingwithandroid.weather.lib, which no registry serves:
 * only the members that the app calls. It takes the city from the location provider's last fix and
 * asks the weather server over the app's Volley queue. The server's address is the system property
 * weather.server (http://localhost:8080/ where it is not set).
 */
package com.survivingwithandroid.weather.lib;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.survivingwithandroid.weather.lib.exception.LocationProviderNotFoundException;
import com.survivingwithandroid.weather.lib.model.City;
import com.survivingwithandroid.weather.lib.model.Weather;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class WeatherClient {

    /**
     * Receives one result, or the error that stopped it.
     */
    public interface Listener<T> {
        void onResult(T result);

        void onError(Exception error);
    }

    private interface Parser<T> {
        T parse(JSONObject json) throws JSONException;
    }

    private interface BodyParser<T> {
        T parse(String body) throws JSONException;
    }

    private final Context context;
    private final RequestQueue queue;
    private WeatherConfig config = new WeatherConfig();

    public WeatherClient(Context context, RequestQueue queue) {
        this.context = context;
        this.queue = queue;
    }

    public void updateWeatherConfig(WeatherConfig config) {
        this.config = config;
    }

    /**
     * The cities nearest the provider's last fix, nearest first. LocationManager's SecurityException
     * passes through where the location permission is missing.
     */
    public void searchCityByLocation(String provider, Listener<List<City>> listener) throws LocationProviderNotFoundException {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.getAllProviders().contains(provider) || !locationManager.isProviderEnabled(provider)) {
            throw new LocationProviderNotFoundException(provider);
        }
        Location location = locationManager.getLastKnownLocation(provider);
        if (location == null) {
            throw new LocationProviderNotFoundException(provider);
        }
        get("find?lat=" + location.getLatitude() + "&lon=" + location.getLongitude() + "&max=" + config.maxResult,
                listener, body -> list(body, json -> new City(json.getString("id"), json.getString("name"))));
    }

    public void getCurrentCondition(WeatherRequest request, Listener<Weather> listener) {
        get("current?id=" + Uri.encode(request.cityId), listener, body -> weather(new JSONObject(body)));
    }

    public void getForecastWeather(WeatherRequest request, Listener<List<Weather>> listener) {
        get("forecast?id=" + Uri.encode(request.cityId) + "&days=" + config.numDays, listener, body -> list(body, WeatherClient::weather));
    }

    private <T> void get(String query, Listener<T> listener, BodyParser<T> parser) {
        String url = System.getProperty("weather.server", "http://localhost:8080/") + query
                + "&units=" + config.unitSystem + "&key=" + Uri.encode(config.ApiKey);
        queue.add(new StringRequest(url, body -> {
            T result;
            try {
                result = parser.parse(body);
            } catch (JSONException e) {
                listener.onError(e);
                return;
            }
            listener.onResult(result);
        }, listener::onError));
    }

    private static Weather weather(JSONObject json) throws JSONException {
        return new Weather(json.getDouble("temp"), json.getString("unit"), json.getString("condition"));
    }

    private static <T> List<T> list(String body, Parser<T> parser) throws JSONException {
        JSONArray array = new JSONArray(body);
        List<T> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(parser.parse(array.getJSONObject(i)));
        }
        return items;
    }
}
