package com.lorrotec.myrouteapp

import android.content.Context

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.FlutterEngineGroup
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugins.GeneratedPluginRegistrant

import app.dortatec.CarMapApi
import app.dortatec.CarNavigationBridge
import app.dortatec.CarSessionState
import app.dortatec.FlutterMapApi

/**
 * The activity and MRACarAppService share one engine cached under "mra_global"; whichever starts
 * first creates it and the other reuses it.
 */
class MainActivity : FlutterActivity() {
    override fun provideFlutterEngine(context: Context): FlutterEngine {
        // Reuse an existing engine via FlutterEngineCache if one is already running
        return if (!FlutterEngineCache.getInstance().contains("mra_global")) {
            CarSessionState.state.log("provideFlutterEngine: creating new engine")
            FlutterEngineGroup(context).createAndRunDefaultEngine(context).also {
                it.dartExecutor.executeDartEntrypoint(
                    DartExecutor.DartEntrypoint.createDefault()
                )
                FlutterEngineCache.getInstance().put("mra_global", it)
            }
        } else {
            CarSessionState.state.log("provideFlutterEngine: using existing engine")
            FlutterEngineCache.getInstance().get("mra_global")!!
        }
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        val s = CarSessionState.state
        s.log("configureFlutterEngine")
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        // A non-null flutterApi means the channels were already set up on this engine by the service
        // or an earlier call (destroying the engine clears it), so they are not registered again.
        if (s.flutterApi == null) {
            // Initialize platform channels if they are not set up yet
            s.messenger = flutterEngine.dartExecutor.binaryMessenger
            s.flutterApi = FlutterMapApi(s.messenger)
            val density = resources.displayMetrics.density
            CarMapApi.setup.setUp(s.messenger, CarNavigationBridge(density.toDouble()))
        }
        // Tells the service not to launch the app and not to destroy the shared engine in its
        // onDestroy.
        s.isVisible = true
    }

    override fun onDestroy() {
        val s = CarSessionState.state
        s.log("onDestroy MainActivity")
        // Cleared so the service's onDestroy may destroy the shared engine once the car side ends.
        s.isVisible = false
        super.onDestroy()
    }

    override fun onRestart() {
        CarSessionState.state.log("onRestart")

        super.onRestart()
    }

    override fun onStop() {
        CarSessionState.state.log("onStop")

        super.onStop()
    }

    override fun cleanUpFlutterEngine(flutterEngine: FlutterEngine) {
        val s = CarSessionState.state
        s.log("cleanUpFlutterEngine")
        // Only destroy the engine if the CarAppService isn't using it either
        if (!s.isResumed) {
            s.log("Destroying FlutterEngine")
            flutterEngine.destroy()
            // Removed from the cache, and its channels forgotten, so the next provideFlutterEngine
            // builds a fresh engine and configureFlutterEngine sets the channels up on it.
            FlutterEngineCache.getInstance().remove("mra_global")
            s.flutterApi = null
        }
    }
}
