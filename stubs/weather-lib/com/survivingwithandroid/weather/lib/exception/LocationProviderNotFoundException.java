/*
 * Stand-in for the weather library, which no registry serves (see WeatherClient).
 */
package com.survivingwithandroid.weather.lib.exception;

/**
 * The location provider is unknown, off, or has no fix.
 */
public class LocationProviderNotFoundException extends Exception {

    public LocationProviderNotFoundException(String provider) {
        super("No location from provider " + provider);
    }
}
