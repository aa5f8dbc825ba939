/*
 * Stand-in for the weather library, which no registry serves (see WeatherClient).
 */
package com.survivingwithandroid.weather.lib;

public class WeatherConfig {

    /**
     * I: imperial (°F), M: metric (°C).
     */
    public enum UNIT_SYSTEM { I, M }

    public String ApiKey = "";
    public int maxResult = 5;
    public int numDays = 3;
    public UNIT_SYSTEM unitSystem = UNIT_SYSTEM.M;
}
