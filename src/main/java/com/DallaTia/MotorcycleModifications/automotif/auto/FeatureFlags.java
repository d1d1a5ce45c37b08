/*
 * Gives constant answers for optional photo actions; isWallpaperDisabled always returns false, so
 * the wallpaper entry stays on.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

/**
 * Switches for the photo index's optional actions.
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /** The photo menus offer "Set as wallpaper". */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
