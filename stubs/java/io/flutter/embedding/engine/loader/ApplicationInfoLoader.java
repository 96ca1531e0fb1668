// Stand-in for the Flutter embedding (no registry serves it): where the Flutter assets lie in the APK.
package io.flutter.embedding.engine.loader;

import android.content.Context;

public final class ApplicationInfoLoader {
    public static FlutterApplicationInfo load(Context context) {
        return new FlutterApplicationInfo("flutter_assets");
    }

    public static final class FlutterApplicationInfo {
        public final String flutterAssetsDir;

        FlutterApplicationInfo(String flutterAssetsDir) {
            this.flutterAssetsDir = flutterAssetsDir;
        }
    }
}
