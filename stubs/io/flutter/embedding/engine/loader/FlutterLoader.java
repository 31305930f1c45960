// Plain stand-in for the Flutter engine, written from the app's callers. Not Flutter's code.
package io.flutter.embedding.engine.loader;

/** Finds Flutter assets inside the app's assets. */
public class FlutterLoader {
    /** Flutter assets are packed under this folder of the APK's assets. */
    private static final String ASSETS_DIR = "flutter_assets";

    /** The AssetManager path of a Flutter asset, e.g. "x.json" -> "flutter_assets/x.json". */
    public String getLookupKeyForAsset(String asset) {
        return ASSETS_DIR + "/" + asset;
    }
}
