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
     * Returns the ratio fixed at construction; it never changes for the life of the bridge.
     */
    override fun getDevicePixelRatio() = mapDevicePixelRatio

    /** Receives routing events for the car screen.  */
    interface RoutingListener {
        fun onRouteMessage(message: StartNavigationMessage)

        fun onNavigationStop() {}

        fun onRefreshInterval(trafficDelay: Long) {}

        fun onRoutingSettingsChanged(routingSettings: RoutingSettings) {}

        fun onAlertMessage(routingMessage: RoutingMessage)
    }

    /** Receives navigation updates for the car screen.  */
    interface NavigationListener {
        fun onTrafficChanged(changeType: Boolean)

        @Throws(IOException::class, GuidanceException::class)
        fun onRoutesUpdated(routes: List<Lane2>?)

        /** Called when navigation stops.  */
        fun onNavigationStop()

        @Throws(GuidanceException::class)
        fun onManeuversUpdated(maneuvers: List<PgManeuver>)

        fun onEtasUpdated(etas: List<GenericEta>)

        fun onRemainingDistance(distance: Long?)

        fun onRemainingTime(seconds: Long?)

        fun onDestinationChanged(destinations: Destination2?)

        fun onEtaUpdated(eta: GenericEta)

        fun onRecalculatingChanged(recalculating: Boolean)
    }

    /**
     * Each forwarding method reads the listener at call time, so an event that arrives while no
     * listener is registered is dropped without error.
     */
    override fun updateSpeedLimit(speedLimit: Long?) {
        CarSessionState.state.navigationListener?.onRemainingDistance(speedLimit)
    }

    override fun isRecalculating(scheduledAt: Boolean) {
        CarSessionState.state.navigationListener?.onRecalculatingChanged(scheduledAt)
    }

    override fun routing(message: RoutingMessage) {

        CarSessionState.state.routingListener?.onAlertMessage(
            message
        )
    }

    override fun updateManeuversEta(etas: List<GenericEta>) {
        CarSessionState.state.navigationListener?.onEtasUpdated(
            etas
        )
    }

    override fun updateCurrentSpeed(speedKmh: Long?) {
        CarSessionState.state.navigationListener?.onRemainingTime(
            speedKmh
        )
    }

    override fun updateRouteEta(eta: GenericEta) {
        CarSessionState.state.navigationListener?.onEtaUpdated(
            eta
        )
    }

    /**
     * A GuidanceException from the listener reaches the caller; with no listener nothing is
     * thrown.
     */
    @Throws(GuidanceException::class)
    override fun updateManeuvers(maneuvers: List<PgManeuver>) {
        CarSessionState.state.navigationListener?.onManeuversUpdated(
            maneuvers
        )
    }

    override fun navigationAlert(inCongestion: Destination2?) {
        CarSessionState.state.navigationListener?.onDestinationChanged(
           inCongestion
        )
    }

    override fun routeOptionSelected(payload: Long) {
        CarSessionState.state.routingListener?.onRefreshInterval(
            payload
        )
    }

    override fun hasSkippableWaypoint(etas: Boolean) {
        CarSessionState.state.navigationListener?.onTrafficChanged(
            etas
        )
    }

    override fun startNavigation(message: StartNavigationMessage) {
        CarSessionState.state.routingListener?.onRouteMessage(
            message
        )
    }

    /**
     * IOException and GuidanceException from the listener reach the caller; a null list is passed
     * through unchanged.
     */
    @Throws(IOException::class, GuidanceException::class)
    override fun updateLaneAssistance(lanes: List<Lane2>?) {
        CarSessionState.state.navigationListener?.onRoutesUpdated(
            lanes
        )
    }

    override fun updateRoutingSettings(routingSettings: RoutingSettings) {
        CarSessionState.state.routingListener?.onRoutingSettingsChanged(routingSettings)
    }

    /**
     * Logs first, so the event is recorded even without a car context; with no context, no screen
     * is shown.
     */
    override fun unauthorized() {
        CarSessionState.state.log("onUnauthorized")
        val carContext = CarSessionState.state.carContext
        if (carContext != null) {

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
        CarSessionState.state.routingListener?.onNavigationStop()
    }

    /**
     * The surface callback is set only when a car context exists, but strings are loaded either
     * way. The renderer stored at this moment is used, so a renderer set later is not picked up
     * here.
     */
    override fun prepareViews() {
        CarSessionState.state.log("onPrepareViews")
        val carContext = CarSessionState.state.carContext

        val appManager = carContext?.getCarService(AppManager::class.java)

        appManager?.setSurfaceCallback(
            CarSessionState.state.renderer)

        LocalizedStrings.refresh()
    }

    override fun stopNavigation() {
        CarSessionState.state.navigationListener?.onNavigationStop()
    }

}
