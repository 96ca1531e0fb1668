/*
 * Sends a search to the Flutter side on every text change, asking for at most the host's list
 * content limit, and turns the returned places into rows. The state fields decide what
 * onGetTemplate shows: a spinner while a non-empty query is pending, otherwise the last built
 * list. Picking a row returns that PlaceSummary as the screen result and closes the screen.
 */
package app.dortatec

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.constraints.ConstraintManager
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.Row
import androidx.car.app.model.SearchTemplate
import androidx.car.app.model.Template

/**
 * Each text change runs a search through the Flutter API, and the returned places become rows of the
 * list.
 */
class TextSearchScreen(carContext: CarContext) : Screen(carContext),
    SearchTemplate.SearchCallback {

    private var places: List<PlaceSummary>? = null
    /**
     * The list starts empty, so the no-results message shows before any search has answered.
     */
    private var itemList: ItemList = ItemList.Builder()
        .setNoItemsMessage(localize("no_results"))
        .build()
    private var loading = false
    private var searchText = ""
    private var searchSubmitted = false

    override fun onGetTemplate(): Template {
        return SearchTemplate.Builder(this).apply {
            setHeaderAction(Action.BACK)
            // Once a search is submitted, the keyboard stays hidden on every later rebuild,
            // because searchSubmitted is never set back to false.
            if (searchSubmitted) {
                setShowKeyboardByDefault(false)
            }
            // An empty query never shows the spinner, so clearing the text shows the previous list
            // again.
            if (loading && searchText.isNotEmpty()) {
                setLoading(true)
            } else {
                setLoading(false)
                setItemList(itemList)
            }
        }.build()
    }

    override fun onSearchTextChanged(searchText: String) {
        val constraintManager = carContext.getCarService(ConstraintManager::class.java)
        // Host limit for list content
        val contentLimit = constraintManager.getContentLimit(ConstraintManager.CONTENT_LIMIT_TYPE_LIST)

        loading = true
        this.searchText = searchText
        // A failed or empty reply only clears loading, and the previous rows stay in itemList.
        CarSessionState.state.flutterApi?.onSearch(
            searchText,
            contentLimit.toLong()
        ) { result ->
            loading = false
            result.getOrNull()?.let { onResults(it) }
        }
    }

    override fun onSearchSubmitted(searchText: String) {
        searchSubmitted = true
        invalidate()
    }

    private fun onResults(places: List<PlaceSummary>) {
        this.places = places
        itemList = ItemList.Builder().apply {
            setNoItemsMessage(localize("no_results"))
            for (place in places) {
                addItem(
                    Row.Builder().apply {
                        setOnClickListener { selectPlace(place) }
                        setTitle(place.title)
                        // Only POI places get their address line; other kinds show just the title.
                        if (place.placeType == LocationKind.POI) {
                            addText(place.addressText)
                        }
                    }.build()
                )
            }
        }.build()

        invalidate()
    }

    private fun selectPlace(place: PlaceSummary) {
        // The result is set before finish so that the pushing screen's result callback receives
        // this place.
        setResult(place)
        finish()
    }

}
