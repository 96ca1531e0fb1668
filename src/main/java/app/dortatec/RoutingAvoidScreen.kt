/*
 * Shows a grid of avoid-option tiles on the car screen, built from a RoutingSettings value that is
 * fetched once from the Flutter side when the screen is constructed. Until settings arrive, the
 * template is a loading grid. Each arrival, whether from that first fetch or a later
 * updateRoutingSettings call, stores the value and invalidates, so the host asks for a fresh
 * template. Tapping a tile sends a flipped copy to Flutter but leaves the stored settings
 * untouched, so the grid changes only when updateRoutingSettings is next called.
 */
package app.dortatec

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarIcon
import androidx.car.app.model.GridItem
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.ItemList
import androidx.car.app.model.Template

/**
 * Avoid options screen.
 *
 * Three toggles: Highways / Tolls / Ferry.
 * On toggle the changed settings are sent through updateRoutingSettings.
 */
class RoutingAvoidScreen(carContext: CarContext) : Screen(carContext) {

    private var routingSettings: RoutingSettings? = null

    /**
     * A failed or null result leaves the screen loading, and when flutterApi is null no request is
     * made at all.
     */
    init {
        // Load the current routing settings
        CarSessionState.state.flutterApi?.getRoutingSettings { result ->
            result.getOrNull()?.let { settings ->
                routingSettings = settings
                invalidate()
            }
        }
    }

    override fun onGetTemplate(): Template {
        val gridBuilder = GridTemplate.Builder()
            .setHeaderAction(Action.BACK)
            .setTitle(localize("routing.avoidance_options"))

        // The value is copied to a local so that the null check smart-casts the mutable property.
        val settings = routingSettings
        if (settings == null) {
            gridBuilder.setLoading(true)
        } else {
            gridBuilder.setSingleList(buildItemList(settings))
        }

        return gridBuilder.build()
    }

    /**
     * Accepts any value without comparing it to the current one, so passing unchanged settings
     * still forces a rebuild.
     */
    fun updateRoutingSettings(routingSettings: RoutingSettings) {
        this.routingSettings = routingSettings
        invalidate()
    }

    /**
     * Each icon path gains a _disabled suffix when its avoid flag is set, so avoidTollRoad true
     * loads toll_disabled.svg; the loader result is asserted non-null.
     */
    private fun buildItemList(settings: RoutingSettings): ItemList {
        return ItemList.Builder().apply {
            // Highway toggle
            addItem(GridItem.Builder()
                .setTitle(localize("routing.avoid_highway"))
                .setImage(CarIcon.Builder(
                    AssetIconLoader.loadFlutterIcon(carContext,
                        "assets/icons/car/avoid_options/highway${if (settings.getAvoidControlledAccessHighway()) "_disabled" else ""}.svg")!!
                ).build())
                .setOnClickListener { toggleHighway() }
                .build())

            // Toll toggle
            addItem(GridItem.Builder()
                .setTitle(localize("routing.avoid_toll"))
                .setImage(CarIcon.Builder(
                    AssetIconLoader.loadFlutterIcon(carContext,
                        "assets/icons/car/avoid_options/toll${if (settings.getAvoidTollRoad()) "_disabled" else ""}.svg")!!
                ).build())
                .setOnClickListener { toggleToll() }
                .build())

            // Ferry toggle
            addItem(GridItem.Builder()
                .setTitle(localize("routing.avoid_ferry"))
                .setImage(CarIcon.Builder(
                    AssetIconLoader.loadFlutterIcon(carContext,
                        "assets/icons/car/avoid_options/ferry${if (settings.getAvoidFerry()) "_disabled" else ""}.svg")!!
                ).build())
                .setOnClickListener { toggleFerry() }
                .build())
        }.build()
    }

    /**
     * The !! holds because tiles exist only after settings have loaded; the result of the update
     * call is ignored.
     */
    private fun toggleHighway() {
        val newSettings = routingSettings!!.copy(avoidControlledAccessHighway = !routingSettings!!.getAvoidControlledAccessHighway())
        CarSessionState.state.flutterApi?.updateRoutingSettings(newSettings) {}
    }

    private fun toggleToll() {
        val newSettings = routingSettings!!.copy(avoidTollRoad = !routingSettings!!.getAvoidTollRoad())
        CarSessionState.state.flutterApi?.updateRoutingSettings(newSettings) {}
    }

    private fun toggleFerry() {
        val newSettings = routingSettings!!.copy(avoidFerry = !routingSettings!!.getAvoidFerry())
        CarSessionState.state.flutterApi?.updateRoutingSettings(newSettings) {}
    }
}
