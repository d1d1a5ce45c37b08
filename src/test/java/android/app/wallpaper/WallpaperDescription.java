package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its methods,
 * and SDK 35 lacks it, so WallpaperManager cannot load under Robolectric without it. Never used.
 */
public final class WallpaperDescription {
}
