/*
 * Holds a named asset reference and turns its path into a file URL; the two constructors fill
 * different fields, either name and enabled or name, path and extra.
 */
package app.file;

public class AssetRef {
    public String assetPath;
    public String name;
    public String extra;
    public boolean enabled;

    public AssetRef(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public AssetRef(String name, String assetPath, String extra) {
        this.name = name;
        this.assetPath = assetPath;
        this.extra = extra;
    }

    public String getAssetUrl() {
        return assetPath.startsWith("file:///") ? assetPath : "file:///android_asset/" + assetPath;
    }

    public String getExtra() {
        return extra;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
