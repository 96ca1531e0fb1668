// Stand-in for the Flutter embedding (no registry serves it): makes engines.
package io.flutter.embedding.engine;

import android.content.Context;

public class FlutterEngineGroup {
    public FlutterEngineGroup(Context context) {
    }

    public FlutterEngine createAndRunDefaultEngine(Context context) {
        return new FlutterEngine(context);
    }
}
