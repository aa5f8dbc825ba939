/*
 * Checks how the weather load ends against the local WeatherServer. A fix with no stored key finds
 * the nearest city, and a stored key is used as it stands while a changed one reloads. No
 * provider, a denied permission or an unknown key end in NOPROVIDER or FAILED. The expected keys
 * and weather texts come from the server's cities file.
 */
package app.theme.islamic.architecture.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.location.LocationManager;
import android.provider.Settings;

import app.theme.islamic.architecture.weather.WidgetProvider.LoadState;
import app.theme.weather.pref.WeatherLocationPreference;

import com.survivingwithandroid.weather.lib.model.Weather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import weather.callbacks.LocationSettings;
import weather.callbacks.WeatherClientManager;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with the load state reset.
     */
    private final Host host = new Host();
    private final ContentResolver resolver = Host.app().getContentResolver();

    public WeatherTest() throws Exception {
        Host.startWeatherServer();
    }

    /**
     * Places the widget, runs the starts it caused and waits for the load to end.
     */
    private LoadState update() throws Exception {
        Host.placeWidget();
        host.runServices();
        return Host.awaitLoad();
    }

    private Weather weather() {
        return WeatherClientManager.getInstance(Host.app()).getWeatherData();
    }

    @Test
    public void withoutAStoredKeyTheNearestCityIsFoundAndItsWeatherLoaded() throws Exception {
        Host.giveFix(41.1, 29.2);
        assertEquals(LoadState.SUCESSED, update());
        // getLocationKey keeps the part before the '|'.
        assertEquals("IST", WeatherLocationPreference.getLocationKey(LocationSettings.getStoredLocation(resolver)));
        assertEquals("48.2°F Rain", weather().toString());
        assertEquals(3, WeatherClientManager.getInstance(Host.app()).getForecast().size());
    }

    @Test
    public void aStoredKeySkipsTheSearchAndAChangedKeyReloads() throws Exception {
        // No fix is given, so a search would fail.
        Settings.System.putString(resolver, "weather_location", "GRX|Granada");
        // With no fix, only the stored key can have given this success.
        assertEquals(LoadState.SUCESSED, update());
        assertEquals("53.6°F Clouds", weather().toString());

        Settings.System.putString(resolver, "weather_location", "KUL|Kuala Lumpur");
        // The refresh sees the changed key and loads again.
        WidgetProvider.refreshViews(Host.app());
        assertEquals(LoadState.SUCESSED, Host.awaitLoad());
        assertEquals("87.8°F Thunderstorm", weather().toString());
    }

    @Test
    public void noEnabledProviderEndsInNoProvider() throws Exception {
        // With location off, getBestProvider, asked for enabled providers only, finds none.
        shadowOf(Host.app().getSystemService(LocationManager.class)).setLocationEnabled(false);
        assertEquals(LoadState.NOPROVIDER, update());
    }

    @Test
    public void missingPermissionFails() throws Exception {
        Host.giveFix(30.0, 31.0);
        shadowOf(Host.app()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals(LoadState.FAILED, update());
    }

    @Test
    public void aServerErrorFails() throws Exception {
        Settings.System.putString(resolver, "weather_location", "XXX|Nowhere");
        assertEquals(LoadState.FAILED, update());
    }
}
