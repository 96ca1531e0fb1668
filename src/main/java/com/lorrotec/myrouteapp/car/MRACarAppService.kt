/*
 * Runs the car app service. It checks which hosts may bind, gives each connection a new session,
 * and on creation starts a Flutter engine cached as "mra_global" unless one is already there. It
 * shares flags in CarSessionState with MainActivity: isResumed marks the service as alive and
 * isVisible marks the phone activity. Each side destroys the cached engine only when the other
 * side's flag is false. Channels set up here leave flutterApi non-null, so
 * MainActivity.configureFlutterEngine skips its own channel setup.
 */
package com.lorrotec.myrouteapp.car

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo

import androidx.car.app.CarAppService
import androidx.car.app.Session
import androidx.car.app.validation.HostValidator

import com.lorrotec.myrouteapp.R

import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.FlutterEngineGroup
import io.flutter.embedding.engine.dart.DartExecutor

import app.dortatec.CarMapApi
import app.dortatec.CarNavigationBridge
import app.dortatec.CarSessionState
import app.dortatec.FlutterMapApi

class MRACarAppService : CarAppService() {
    @SuppressLint("PrivateResource")
    override fun createHostValidator(): HostValidator {
        // Debuggable builds accept any host, while release builds accept only hosts in the
        // allowlist resource.
        return if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            HostValidator.ALLOW_ALL_HOSTS_VALIDATOR
        } else {
            HostValidator.Builder(applicationContext)
                .addAllowedHosts(R.array.hosts_allowlist_sample)
                .build()
        }
    }

    override fun onCreateSession(): Session {
        CarSessionState.state.log("onCreateSession")
        return MRACarSession()
    }

    override fun onCreate() {
        super.onCreate()
        val s = CarSessionState.state
        s.log("onCreate Service")
        // This is set before any engine work so that MainActivity.cleanUpFlutterEngine leaves the
        // shared engine alive while the service runs.
        s.isResumed = true
        // Initialize Flutter engine directly in the service
        if (!FlutterEngineCache.getInstance().contains("mra_global")) {
            s.log("Flutter is not running, creating new engine")
            // These are the same creation steps as MainActivity.provideFlutterEngine, so whichever
            // side starts first creates the cached engine and the other reuses it.
            val flutterEngine = FlutterEngineGroup(baseContext).createAndRunDefaultEngine(baseContext)
            flutterEngine.dartExecutor.executeDartEntrypoint(
                DartExecutor.DartEntrypoint.createDefault()
            )
            FlutterEngineCache.getInstance().put("mra_global", flutterEngine)

            // Initialize platform channels
            s.messenger = flutterEngine.dartExecutor.binaryMessenger
            s.flutterApi = FlutterMapApi(s.messenger)

            // Launch the app on the phone if it's not visible
            if (!s.isVisible) {
                // This is null when the package has no launch intent, and then the phone app is
                // not started.
                val intent = packageManager.getLaunchIntentForPackage("com.lorrotec.myrouteapp")
                if (intent != null) {
                    s.log("Launching app on phone")
                    startActivity(intent)
                }
            }

            val density = resources.displayMetrics.density
            CarMapApi.setup.setUp(s.messenger, CarNavigationBridge(density.toDouble()))
        } else {
            // The engine and its channels, made earlier by the activity or this service, are
            // reused unchanged.
            s.log("Flutter engine already running")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val s = CarSessionState.state
        s.log("onDestroy Service")
        // Once cleared, a later MainActivity.cleanUpFlutterEngine may destroy the engine.
        s.isResumed = false
        // While the activity is visible it keeps the engine, and it destroys the engine itself in
        // cleanUpFlutterEngine because isResumed is now false.
        if (!s.isVisible) {
            s.log("Destroying FlutterEngine")
            val flutterEngine = FlutterEngineCache.getInstance().get("mra_global")
            flutterEngine?.destroy()
            FlutterEngineCache.getInstance().remove("mra_global")
            // Forgetting flutterApi makes whoever next builds an engine set up the channels again.
            s.flutterApi = null
        }
    }
}
