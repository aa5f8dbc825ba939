package app.theme.weather.pref;

/**
 * The stored weather location, kept as "key|name".
 */
public class WeatherLocationPreference {

    /**
     * The city key of a stored location value; empty where there is none.
     */
    public static String getLocationKey(String value) {
        if (value == null) {
            return "";
        }
        int end = value.indexOf('|');
        return end < 0 ? value : value.substring(0, end);
    }
}
