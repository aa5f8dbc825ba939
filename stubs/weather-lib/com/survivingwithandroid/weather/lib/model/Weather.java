/*
 * Stand-in for the weather library, which no registry serves (see WeatherClient).
 */
package com.survivingwithandroid.weather.lib.model;

/**
 * The conditions now, or on one day of a forecast.
 */
public class Weather {

    public final double temperature;
    public final String unit;
    public final String condition;

    public Weather(double temperature, String unit, String condition) {
        this.temperature = temperature;
        this.unit = unit;
        this.condition = condition;
    }

    @Override
    public String toString() {
        return temperature + "°" + unit + " " + condition;
    }
}
