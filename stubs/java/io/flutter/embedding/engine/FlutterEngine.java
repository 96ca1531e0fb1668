// Stand-in for the Flutter embedding (no registry serves it): an engine is its Dart executor.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    /** Detaches the messenger: both sides lose their handlers and later messages get null replies. */
    public void destroy() {
        dartExecutor.detach();
    }
}
