/*
 * Car screen that previews route options for one destination and returns the chosen route to the
 * screen that pushed it. On creation it registers itself as the session's routing listener.
 * Through that listener, new options, selection changes, settings, start and cancel arrive, and
 * each handler updates local state and calls invalidate to rebuild the template. Row taps and the
 * start button are reported to Flutter. The screen finishes with a result that is a route option,
 * the route from a start message, or false.
 */
package app.dortatec

import android.text.SpannableString
import android.text.Spanned
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarIcon
import androidx.car.app.model.Distance
import androidx.car.app.model.DistanceSpan
import androidx.car.app.model.DurationSpan
import androidx.car.app.model.Header
import androidx.car.app.model.ItemList
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.RoutePreviewNavigationTemplate
import androidx.core.graphics.drawable.IconCompat
import com.lorrotec.myrouteapp.R

class RoutePreviewScreen(
    carContext: CarContext,
    routingMessage: RoutingMessage? = null,
    destination: PlaceSummary? = null
) : Screen(carContext), CarNavigationBridge.RoutingListener {

    /**
     * A null list means options are still loading and the template shows a loading state, while an
     * empty list shows the no-items message.
     */
    private var routeOptions = routingMessage?.routeOptions?.toList()
    private var destinationName: String? = routingMessage?.name ?: destination?.title
    private var selectedIndex = 0
    /**
     * Holds a value only while the avoid-settings screen is pushed, so settings updates reach that
     * screen then and are dropped otherwise.
     */
    private var avoidScreen: RoutingAvoidScreen? = null

    init {
        // Overwrites whatever listener the session held before, so the most recently created
        // preview receives the routing callbacks.
        CarSessionState.state.routingListener = this
        // Report the chosen destination
        destination?.let { CarSessionState.state.flutterApi?.onSearchResultSelected(it) { } }
    }

    private fun pushSettingsScreen() {
        val screen = RoutingAvoidScreen(carContext)
        avoidScreen = screen
        // The result callback runs when the settings screen returns, and it clears the reference
        // so later settings updates are no longer forwarded.
        screenManager.pushForResult(screen) { result -> clearSettingsScreen(result) }
    }

    private fun clearSettingsScreen(result: Any?) {
        avoidScreen = null
    }

    private fun onPanModeChanged(isInPanMode: Boolean) {
        if (isInPanMode) CarSessionState.state.flutterApi?.onEnterPanningMode { }
        else CarSessionState.state.flutterApi?.onExitPanningMode { }
    }

    private fun startSelectedRoute() {
        // Does nothing when the options are missing or selectedIndex is out of range, so the start
        // button has no effect while loading.
        val option = routeOptions?.getOrNull(selectedIndex)
        if (option != null) {
            this.setResult(option)
            CarSessionState.state.flutterApi?.onStartNavigation { }
            finish()
        }
    }

    private fun onOptionClicked(index: Int) {
        val option = routeOptions?.getOrNull(index)
        if (option != null) {
            // This call only notifies Flutter. selectedIndex changes only in onRouteOptionSelected
            // and onRouting, so the highlighted row moves only after one of those callbacks.
            CarSessionState.state.flutterApi?.onRouteOptionSelected(option.id) { }
        }
    }

    override fun onGetTemplate(): Template {
        val builder = RoutePreviewNavigationTemplate.Builder()
        val headerBuilder = Header.Builder().setStartHeaderAction(Action.BACK)

        // Set title
        if (!destinationName.isNullOrEmpty()) {
            // The !! is needed because a mutable property cannot be smart-cast after the null
            // check.
            headerBuilder.setTitle(destinationName!!)
        }

        val settingsIcon = IconCompat.createWithResource(carContext, R.drawable.baseline_settings_24)
        val settingsCarIcon = CarIcon.Builder(
            settingsIcon
        ).setTint(CarColor.DEFAULT).build()
        val action = Action.Builder().setIcon(settingsCarIcon).setOnClickListener { pushSettingsScreen() }
        headerBuilder.addEndHeaderAction(action.build())
        builder.setHeader(headerBuilder.build())
        // Show the route options, or a loading state until they arrive
        if (routeOptions != null) {
            val itemListBuilder = ItemList.Builder()
            if (routeOptions!!.isEmpty()) {
                itemListBuilder.setNoItemsMessage(localize("no_items"))
            } else {
                itemListBuilder.setOnSelectedListener { index -> onOptionClicked(index) }
                for (option in routeOptions!!) {
                    // Metres are converted to kilometres for the span; for example, 12500 m is
                    // shown as 12.5 km.
                    val distanceSpan = DistanceSpan.create(
                        Distance.create(
                            option.lengthInMeters.toDouble() / 1000,
                            Distance.UNIT_KILOMETERS
                        )
                    )
                    val durationSpan = DurationSpan.create(option.durationInSeconds)
                    // The five characters are two spaces, a dot and two spaces. The duration span
                    // covers index 0 and the distance span index 4, so the row reads duration,
                    // dot, distance, and the host formats both values.
                    val spannable = SpannableString("  ·  ")
                    spannable.setSpan(
                        durationSpan,
                        0,
                        1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spannable.setSpan(
                        distanceSpan,
                        4, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    val row = Row.Builder().setTitle(spannable)
                    // Delays under two minutes are hidden. For example, 90 s adds no line, while
                    // 300 s adds the localized delay text followed by that duration.
                    if (option.trafficDelayInSeconds >= 120) {
                        val delaySpan = DurationSpan.create(option.trafficDelayInSeconds)
                        val delayMarker = SpannableString("${localize("expect_delay")}  ")
                        // The span covers the last of the two trailing spaces, leaving one space
                        // between the text and the delay.
                        delayMarker.setSpan(
                            delaySpan,
                            delayMarker.length - 1,
                            delayMarker.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        row.addText(delayMarker)
                    }
                    itemListBuilder.addItem(row.build())
                }
                // Keeps the highlighted row in step with selectedIndex on each rebuild.
                itemListBuilder.setSelectedIndex(selectedIndex)
            }
            builder.setItemList(itemListBuilder.build())
        } else {
            builder.setLoading(true)
        }

        val startActionButton = Action.Builder()
            .setTitle(localize("start"))
            .setOnClickListener { startSelectedRoute() }
            .build()
        builder.setNavigateAction(startActionButton)
        builder.setPanModeListener { isInPanMode -> onPanModeChanged(isInPanMode) }
        return builder.build()
    }

    override fun onRoutingSettingsChanged(settings: RoutingSettings) {
        avoidScreen?.updateRoutingSettings(settings)
    }


    override fun onCancelRouting() {
        CarSessionState.state.log("onCancelRouting")
        // The caller receives false here, a route option from the start button, or message.route
        // from onStartNavigation.
        this.setResult(false)
        finish()
    }


    override fun onStartNavigation(message: StartNavigationMessage) {
        CarSessionState.state.log("onStartNavigation")
        // The result is the route carried by the message, not the option at selectedIndex.
        this.setResult(message.getRoute())
        finish()
    }

    override fun onRouteOptionSelected(routeOptionId: Long) {
        CarSessionState.state.log("onRouteOptionSelected $routeOptionId")
        // indexOfFirst returns -1 when no option has this id, and takeIf turns that into null; a
        // null list also gives null.
        val index = routeOptions?.indexOfFirst { it.id == routeOptionId }?.takeIf { it >= 0 }
        // Example: with ids [7, 9] and selectedIndex 0, id 9 gives index 1 and a redraw, id 7
        // changes nothing, and an unknown id resets the selection to 0 and always redraws.
        if (index == null || index != selectedIndex) {
            selectedIndex = index ?: 0
            invalidate()
        }
    }

    override fun onRouting(message: RoutingMessage) {
        CarSessionState.state.log("onRouting $message")
        // A new message replaces the whole list, which ends any loading state, and resets the
        // selection to the first option.
        routeOptions = message.routeOptions.toList()
        destinationName = message.name
        selectedIndex = 0
        invalidate()
    }
}
