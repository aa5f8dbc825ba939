/*
 * Stand-in for the weather library, which no registry serves (see WeatherClient).
 */
package com.survivingwithandroid.weather.lib.model;

public class City {

    public final String id;
    public final String name;

    public City(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
