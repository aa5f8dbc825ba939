package weather.callbacks;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes in pixels for the system's display, then for the app's once AppModules gives it.
 */
public class DimensionScaler {

    private static DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

    static void setDisplayMetrics(DisplayMetrics metrics) {
        displayMetrics = metrics;
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * displayMetrics.density);
    }

    public static int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    public static int scaleInt(float value) {
        return Math.round(value);
    }
}
