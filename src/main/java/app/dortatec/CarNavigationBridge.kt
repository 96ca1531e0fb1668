/*
 * Implements CarMapApi by forwarding each call to the routing or navigation listener currently
 * stored in CarSessionState.state, so car screens receive map events without holding a reference
 * to the bridge. Listeners are looked up on every call, so a screen can register or clear itself
 * at any time; when the matching listener is null, the call is dropped. Two calls act on the car
 * host instead: unauthorized replaces the screen stack, and prepareViews installs the shared
 * renderer as the surface callback. Exceptions declared by listener methods pass straight through
 * to the caller.
 */
package app.dortatec

import androidx.car.app.AppManager
import androidx.car.app.ScreenManager
import app.guidance.GuidanceException
import java.io.IOException

/**
 * Forwards the map API calls to the navigation and routing listeners held by [CarSessionState].
 */
class CarNavigationBridge(
    private val mapDevicePixelRatio: Double
) : CarMapApi {

    /**
     * Returns the ratio fixed at construction; nothing here changes it later.
     */
    override fun getDevicePixelRatio() = mapDevicePixelRatio

    /** Receives routing events for the car screen.  */
    interface RoutingListener {
        /**
         * Only onStartNavigation and onRouting lack default bodies, so an implementer must supply
         * just these two; the other three default to doing nothing.
         */
        fun onStartNavigation(message: StartNavigationMessage)

        fun onCancelRouting() {}

        fun onRouteOptionSelected(routeOptionId: Long) {}

        fun onRoutingSettingsChanged(routingSettings: RoutingSettings) {}

        fun onRouting(message: RoutingMessage)
    }

    /** Receives navigation updates for the car screen.  */
    interface NavigationListener {
        fun onHasSkippableWaypoint(hasSkippableWaypoint: Boolean)

        /**
         * Lanes may be null and are passed through unchanged; any IOException or GuidanceException
         * thrown here reaches the caller of updateLaneAssistance.
         */
        @Throws(IOException::class, GuidanceException::class)
        fun onUpdateLanes(lanes: List<LaneInfo>?)

        /** Called when navigation stops.  */
        fun onNavigationStop()

        @Throws(GuidanceException::class)
        fun onUpdateManeuvers(maneuvers: List<ManeuverInfo>)

        fun onUpdateManeuversEta(etas: List<GenericEta>)

        fun onUpdateSpeedLimit(speedLimit: Long?)

        fun onUpdateCurrentSpeed(speedKmh: Long?)

        fun onNavigationAlert(alert: AlertInfo?)

        fun onUpdateRouteEta(eta: GenericEta)

        fun onIsRecalculating(recalculating: Boolean)
    }

    /**
     * Each forwarding method reads the listener afresh from shared state, so a listener swapped in
     * between calls receives only later events.
     */
    override fun updateSpeedLimit(speedLimit: Long?) {
        CarSessionState.state.navigationListener?.onUpdateSpeedLimit(speedLimit)
    }

    override fun isRecalculating(recalculating: Boolean) {
        CarSessionState.state.navigationListener?.onIsRecalculating(recalculating)
    }

    override fun routing(message: RoutingMessage) {

        CarSessionState.state.routingListener?.onRouting(
            message
        )
    }

    override fun updateManeuversEta(etas: List<GenericEta>) {
        CarSessionState.state.navigationListener?.onUpdateManeuversEta(
            etas
        )
    }

    override fun updateCurrentSpeed(speedKmh: Long?) {
        CarSessionState.state.navigationListener?.onUpdateCurrentSpeed(
            speedKmh
        )
    }

    override fun updateRouteEta(eta: GenericEta) {
        CarSessionState.state.navigationListener?.onUpdateRouteEta(
            eta
        )
    }

    @Throws(GuidanceException::class)
    override fun updateManeuvers(maneuvers: List<ManeuverInfo>) {
        CarSessionState.state.navigationListener?.onUpdateManeuvers(
            maneuvers
        )
    }

    override fun navigationAlert(alert: AlertInfo?) {
        CarSessionState.state.navigationListener?.onNavigationAlert(
           alert
        )
    }

    override fun routeOptionSelected(routeOptionId: Long) {
        CarSessionState.state.routingListener?.onRouteOptionSelected(
            routeOptionId
        )
    }

    override fun hasSkippableWaypoint(hasSkippableWaypoint: Boolean) {
        CarSessionState.state.navigationListener?.onHasSkippableWaypoint(
            hasSkippableWaypoint
        )
    }

    override fun startNavigation(message: StartNavigationMessage) {
        CarSessionState.state.routingListener?.onStartNavigation(
            message
        )
    }

    @Throws(IOException::class, GuidanceException::class)
    override fun updateLaneAssistance(lanes: List<LaneInfo>?) {
        CarSessionState.state.navigationListener?.onUpdateLanes(
            lanes
        )
    }

    override fun updateRoutingSettings(routingSettings: RoutingSettings) {
        CarSessionState.state.routingListener?.onRoutingSettingsChanged(routingSettings)
    }

    override fun unauthorized() {
        CarSessionState.state.log("onUnauthorized")
        val carContext = CarSessionState.state.carContext
        if (carContext != null) {

            // popToRoot runs before push so the subscription screen sits directly on the root
            // screen rather than on top of whatever stack existed; with no car context, only the
            // log line is written.
            val screenManager = carContext.getCarService(ScreenManager::class.java)
            screenManager.popToRoot()

            screenManager.push(
                SubscriptionRequiredScreen(
                    carContext
                )
            )
        }
    }

    override fun cancelRouting() {
        CarSessionState.state.routingListener?.onCancelRouting()
    }

    override fun prepareViews() {
        CarSessionState.state.log("onPrepareViews")
        val carContext = CarSessionState.state.carContext

        // A null car context makes appManager null, so no surface callback is set, yet the string
        // refresh below still runs.
        val appManager = carContext?.getCarService(AppManager::class.java)

        // The renderer is read from shared state at this moment; if none has been stored, null is
        // passed as the callback.
        appManager?.setSurfaceCallback(
            CarSessionState.state.renderer)

        LocalizedStrings.refresh()
    }

    override fun stopNavigation() {
        CarSessionState.state.navigationListener?.onNavigationStop()
    }

}
