// Stand-in for a class that Robolectric 4.18.1's ShadowWallpaperManager names and SDK 35's android-all
// lacks: without it, WallpaperManager cannot load on the host.
package android.app.wallpaper;

public final class WallpaperDescription {
}
