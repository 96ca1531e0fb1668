/*
 * Builds the root car screen, a navigation template whose action strip offers search and last
 * route, and routes the results of the screens it pushes. A PlaceSummary chosen in search opens a
 * route preview. A preview result either cancels routing on the Flutter side or pushes
 * MRANavigatingScreen with the chosen RouteOption. As the routing listener held in
 * CarSessionState, it also reacts to start-navigation and routing messages. It registers itself at
 * construction and again on each preview result, so it is the listener again once a preview
 * returns.
 */
package app.dortatec

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.CarIcon
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.NavigationTemplate
import com.lorrotec.myrouteapp.car.MRANavigatingScreen

/**
 * Root car screen, and the routing listener that bridge start-navigation and routing messages are
 * delivered to.
 */
class RouteScreen(carContext: CarContext) :
    Screen(carContext), CarNavigationBridge.RoutingListener {
    init {
        // Registering in init means bridge messages reach this screen from the moment it exists.
        // The resource values that follow are only logged.
        CarSessionState.state.routingListener = this
        carContext.resources.apply {
            CarSessionState.state.log(
                "car: " + mapOf(
                    "configuration.densityDpi" to configuration.densityDpi,
                    "configuration.fontScale" to configuration.fontScale,
                    "configuration.screenHeightDp" to configuration.screenHeightDp,
                    "configuration.screenWidthDp" to configuration.screenWidthDp,
                    "configuration.smallestScreenWidthDp" to configuration.smallestScreenWidthDp,
                    "displayMetrics.density" to displayMetrics.density,
                    "displayMetrics.densityDpi" to displayMetrics.densityDpi,
                    "displayMetrics.heightPixels" to displayMetrics.heightPixels,
                    "displayMetrics.widthPixels" to displayMetrics.widthPixels,
                    "displayMetrics.xdpi" to displayMetrics.xdpi,
                    "displayMetrics.ydpi" to displayMetrics.ydpi,
                    "displayMetrics.scaledDensity" to displayMetrics.scaledDensity
                )
            )
        }
    }

    override fun onGetTemplate(): Template {
        val builder = NavigationTemplate.Builder()
        // The !! throws if the icon asset cannot be loaded, which makes the template build fail.
        val searchIcon = AssetIconLoader.loadFlutterIcon(
            carContext,
            "assets/icons/car/search_outline.svg"
        )!!

        val searchAction = Action.Builder()
            .setIcon(CarIcon.Builder(searchIcon).build())
            .setOnClickListener { openSearch() }
            .build()

        val lastRouteAction = Action.Builder()
            .setTitle(localize("last_route"))
            .setOnClickListener { navigateToLastRoute() }
            .build()

        val actionStrip = ActionStrip.Builder().apply {
            addAction(searchAction)
            addAction(lastRouteAction)
        }.build()
        builder.setActionStrip(actionStrip)
        return builder.build()
    }

    private fun navigateToLastRoute() {
        // The Flutter call gets an empty callback, and the preview is pushed right away without
        // waiting for its reply.
        CarSessionState.state.flutterApi?.onRoutingForLastRoute {}
        screenManager.pushForResult(RoutePreviewScreen(carContext), this@RouteScreen::onPreviewResult)
    }

    private fun openSearch() {
        screenManager.pushForResult(SearchScreen(carContext), this@RouteScreen::onSearchResult)
    }

    private fun onPreviewResult(result: Any?) {
        CarSessionState.state.routingListener = this

        // A null result means the pushed screen closed without a choice, so the routing is
        // cancelled.
        if (result == null) {
            CarSessionState.state.flutterApi?.onCancelRouting {}
        } else if (result is RouteOption) {
            screenManager.push(
                MRANavigatingScreen(
                    carContext,
                    result
                )
            )
        }
    }

    fun onSearchResult(result: Any?) {
        // Only a PlaceSummary opens a preview here. Favorites and recent searches are handed to
        // Flutter with empty callbacks and push nothing. Any other value, including null from a
        // dismissed search, does nothing.
        when (result) {
            is PlaceSummary -> {
                CarSessionState.state.log("onSearchResult Place $result")
                screenManager.pushForResult(
                    RoutePreviewScreen(carContext, null, result),
                    this::onPreviewResult
                )
            }

            is Favorite -> CarSessionState.state.let {
                it.log("onSearchResult Favorite $result")
                it.flutterApi?.onFavoriteSelected(result) {}
            }

            is SearchHistoryEntry -> CarSessionState.state.let {
                it.log("onSearchResult PSearchHistoryEntry $result")
                it.flutterApi?.onRecentSearchSelected(result) {}
            }
        }
    }

    override fun onStartNavigation(message: StartNavigationMessage) {
        CarSessionState.state.log("onStartNavigation [CarScreen] $message")

        // Start-navigation messages are dropped unless this screen is on top, so this path never
        // pushes navigation over another screen.
        if (screenManager.top != this) return

        screenManager.push(
            MRANavigatingScreen(
                carContext,
                message.getRoute()
            )
        )
    }

    override fun onRouting(message: RoutingMessage) {
        CarSessionState.state.log("onRouting [CarScreen] $message")

        // Unlike start-navigation messages, every routing message pushes a preview, even when another
        // screen is on top.
        screenManager.pushForResult(
            RoutePreviewScreen(this.carContext, message),
            this::onPreviewResult

        )

    }
}
