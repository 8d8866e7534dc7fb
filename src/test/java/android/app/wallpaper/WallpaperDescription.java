/*
 * Test-only placeholder. Robolectric 4.18.1's ShadowWallpaperManager names this class (new in API 36)
 * in method signatures, and the SDK 35 android-all jar has no such class, so WallpaperManager cannot
 * even load under Robolectric. This empty class lets the shadow load; nothing calls into it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
