/*
 * Stand-in for the weather library, which no registry serves (see WeatherClient).
 */
package com.survivingwithandroid.weather.lib.request;

public class WeatherRequest {

    public final String cityId;

    public WeatherRequest(String cityId) {
        this.cityId = cityId;
    }
}
