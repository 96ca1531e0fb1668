/*
 * Holds the English UI strings under dotted keys and swaps in translations from the Flutter side.
 * After swapping, it redraws the car's top screen so that screen's template picks up the new text.
 */
package app.dortatec

import androidx.car.app.ScreenManager

class LocalizedStrings {
    companion object LocalizedStringsAccessor {
        /**
         * These defaults are also sent as the argument of getTranslations. Because the whole map
         * is replaced on success, any key missing from the returned map is gone afterwards and
         * does not fall back to these values.
         */
        var strings = mapOf(
            "last_route" to "Last route",
            "exit" to "Exit",
            "close" to "Close",
            "no_results" to "No results could be found",
            "no_items" to "No items",
            "expect_delay" to "Expect a delay of",
            "start" to "Start",
            "search.recent_searches" to "Recent searches",
            "search.favorites" to "Favorites",
            "search.gas" to "Gas",
            "search.parking" to "Parking",
            "search.restaurants" to "Restaurants",
            "search.hotels" to "Hotels",
            "session.navigation_intent_implementation" to "Navigation intent received. Will be implemented in the nearby future.",
            "session.subscription_required_android" to "An active \"Navigation Next\" subscription is required to use \"Waymark\" with Android Auto.",
            "session.no_directions" to "No directions were found to your destination.",
            "routing.avoidance_options" to "Avoidance options",
            "routing.avoid_highway" to "Avoid highway",
            "routing.avoid_toll" to "Avoid tolls",
            "routing.avoid_ferry" to "Avoid ferry",
        )

        fun refresh() {
            // Nothing happens while flutterApi is null. The reply arrives in the callback, and a
            // failed result or a null map leaves the current strings unchanged.
            CarSessionState.state.flutterApi?.getTranslations(strings) { result: Result<Map<String, String>?> ->
                if (!result.isSuccess) {
                    return@getTranslations
                }

                val newStrings = result.getOrNull() ?: return@getTranslations
                this.strings = newStrings

                val carContext = CarSessionState.state.carContext ?: return@getTranslations

                // Only the top screen is invalidated, so its onGetTemplate runs again. Screens
                // lower in the stack are not invalidated here.
                carContext.getCarService(ScreenManager::class.java)
                    ?.top
                    ?.invalidate()

            }
        }
    }
}
