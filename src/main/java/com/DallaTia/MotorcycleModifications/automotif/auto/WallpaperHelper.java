/*
 * Holds constant answers about how a photo becomes the wallpaper, and the message for a failure:
 * isSetAsPreferred is always true and hasFallback is always false.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

import android.app.Activity;
import android.widget.Toast;

/**
 * Chooses how a photo becomes the wallpaper.
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /** The photo is offered through the "Set as" chooser wherever the platform has one. */
    public static boolean isSetAsPreferred() {
        return true;
    }

    /**
     * There is no other handler: when no app takes the chooser, the wallpaper is set from the
     * asset stream.
     */
    public static boolean hasFallback() {
        return false;
    }

    /**
     * Shows the failed_to_set_wallpaper string as a long toast.
     */
    public static void showFallback(Activity activity) {
        Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    }
}
