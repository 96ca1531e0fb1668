/*
 * Runs one car session. It watches its own lifecycle, builds the surface renderer and a
 * RouteScreen when the host asks for a screen, and passes car events to Flutter through the shared
 * flutterApi. Lifecycle create and destroy publish and clear carContext and renderer in
 * CarSessionState, and tell Flutter the view connected or the car disconnected. Later navigation
 * intents are parsed for a "q" parameter and sent to Flutter as a search, and the first result
 * goes to the kept RouteScreen unless the subscription screen is on top. Each Flutter call is
 * skipped while flutterApi is null.
 */
package com.lorrotec.myrouteapp.car

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri

import androidx.car.app.CarContext
import androidx.car.app.CarToast
import androidx.car.app.Screen
import androidx.car.app.ScreenManager
import androidx.car.app.Session
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import app.dortatec.CarSessionState
import app.dortatec.RouteScreen
import app.dortatec.SubscriptionRequiredScreen
import app.dortatec.ThemeModeChangedMessage
import app.dortatec.ViewConnectedMessage
import app.dortatec.ViewType
import app.dortatec.localize

class MRACarSession : Session(), DefaultLifecycleObserver {
    private var routeScreen: RouteScreen? = null

    init {
        // Observing itself makes onCreate(owner) and onDestroy(owner) below follow the session
        // lifecycle.
        lifecycle.addObserver(this)
    }

    override fun onCarConfigurationChanged(newConfiguration: Configuration) {
        val s = CarSessionState.state
        val themeModeChanged = ThemeModeChangedMessage(ViewType.MAIN, carContext.isDarkMode)
        // With no Flutter API set, the theme change is not forwarded; the empty callback ignores the
        // reply.
        s.flutterApi?.onThemeModeChanged(themeModeChanged) {}
    }

    override fun onCreateScreen(intent: Intent): Screen {
        val s = CarSessionState.state
        s.log("onCreateScreen")

        // A navigate intent that starts the session only shows a toast, and its query is not
        // searched as it is in onNewIntent.
        if (intent.action == CarContext.ACTION_NAVIGATE) {
            s.log("onCreateScreen intent ${intent.action} ${intent.data?.query}")
            CarToast.makeText(
                carContext,
                localize("session.navigation_intent_implementation"),
                CarToast.LENGTH_LONG
            ).show()
        }

        // The renderer lives in shared state for this session's lifecycle and is cleared in
        // onDestroy.
        s.renderer = MRASurfaceRenderer(carContext, lifecycle)

        val screen = RouteScreen(carContext)
        // The screen is kept so that onNewIntent can hand search results to it.
        routeScreen = screen
        return screen
    }

    override fun onNewIntent(intent: Intent) {
        val s = CarSessionState.state
        s.log("onNewIntent ${intent.action} ${intent.data?.query}")

        if (intent.action == CarContext.ACTION_NAVIGATE) {
            val screenManager = carContext.getCarService(ScreenManager::class.java)
            // Navigation requests are refused while the subscription screen is topmost.
            if (screenManager.top is SubscriptionRequiredScreen) {
                s.log("onNewIntent unauthorized")
                CarToast.makeText(
                    carContext,
                    localize("session.subscription_required_android"),
                    CarToast.LENGTH_LONG
                ).show()
                return
            }

            val query = Uri.parse("http://${intent.dataString}").getQueryParameter("q")
                ?: return

            s.flutterApi?.onSearch(query, 1L) {
                // A failed search reply is dropped without any message.
                val results = it.getOrNull() ?: return@onSearch
                if (results.isNotEmpty()) {
                    routeScreen?.apply {
                        // Popping to root brings RouteScreen to the top before it shows the place,
                        // and a null routeScreen skips both steps.
                        screenManager.popToRoot()
                        // The screen acts on one place: the first non-null entry.
                        this.onSearchResult(results.filterNotNull().firstOrNull())
                    }
                } else {
                    CarToast.makeText(
                        carContext,
                        localize("session.no_directions"),
                        CarToast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        val s = CarSessionState.state
        s.log("onCreate Session")
        // The context is shared while the session lives and cleared again in onDestroy.
        s.carContext = carContext
        val viewConnected = ViewConnectedMessage(ViewType.MAIN)
        s.flutterApi?.onViewConnected(viewConnected) {}
    }

    override fun onDestroy(owner: LifecycleOwner) {
        val s = CarSessionState.state
        s.log("onDestroy Session")
        s.carContext = null
        s.renderer = null
        // Flutter is told the car is gone only when channels exist, after the shared context and
        // renderer are dropped.
        s.flutterApi?.onCarDisconnect {}

        routeScreen = null
    }
}
