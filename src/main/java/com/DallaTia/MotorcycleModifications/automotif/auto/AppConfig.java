/*
 * Reads app-wide settings from the application's own info; getStyleId answers the manifest's theme
 * resource id, which is 0 when no theme is set.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

import android.content.Context;

/**
 * App-wide settings that the screens read once in onCreate.
 */
public final class AppConfig {

    private AppConfig() {
    }

    /** The app's theme, as the manifest sets it. */
    public static int getStyleId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
