/*
 * Caches typefaces by asset path: the first call for a path reads the asset, and later calls
 * return the same Typeface object.
 */
package weather.callbacks;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the app's assets, each loaded once.
 */
public class FontLoader {

    private static final Map<String, Typeface> typefaces = new HashMap<>();

    public static Typeface loadTypeface(Context context, String assetPath) {
        Typeface typeface = typefaces.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            typefaces.put(assetPath, typeface);
        }
        return typeface;
    }
}
