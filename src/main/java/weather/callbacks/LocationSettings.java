package weather.callbacks;

import android.content.ContentResolver;
import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Where the weather's location comes from.
 */
public class LocationSettings {

    /**
     * The system setting that keeps the chosen city as "key|name".
     */
    static final String LOCATION = "weather_location";

    /**
     * The best enabled location provider, or null where none is enabled.
     */
    public static String getLocationProvider(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.getBestProvider(new Criteria(), true);
    }

    /**
     * The stored location value, or null where none is stored.
     */
    public static String getStoredLocation(ContentResolver resolver) {
        return Settings.System.getString(resolver, LOCATION);
    }

    static void setLocation(ContentResolver resolver, String value) {
        Settings.System.putString(resolver, LOCATION, value);
    }
}
