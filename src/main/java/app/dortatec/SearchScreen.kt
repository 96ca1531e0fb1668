/*
 * Shows a grid of search shortcuts for recents, favorites and four place categories, plus a
 * keyboard action that opens text search. Each tile tap sends an asynchronous load through
 * CarSessionState's flutterApi. It then pushes a PlaceListScreen holding the still-pending
 * CompletableDeferred and waits for that screen's result. When any child screen returns a non-null
 * result, this screen takes it as its own result and finishes, so a pick travels back to whoever
 * pushed this screen.
 */
package app.dortatec

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.ScreenManager
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.CarIcon
import androidx.car.app.model.GridItem
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.ItemList
import androidx.car.app.model.Template
import androidx.core.graphics.drawable.IconCompat
import com.lorrotec.myrouteapp.R
import kotlinx.coroutines.CompletableDeferred

class SearchScreen(carContext: CarContext) : Screen(carContext) {
    /**
     * Grid tiles follow this list's order. Each entry's third argument maps the tile title to a
     * click handler, and the title is later passed on to PlaceListScreen. The four category
     * entries differ only in the PlaceCategory given to categorySearch.
     */
    private val searchCategories = listOf(
        GridEntry(
            localize("search.recent_searches"),
            "grid_recents.svg",
            ::openRecents
        ),
        GridEntry(localize("search.favorites"), "grid_favorites.svg", ::openFavorites),
        GridEntry(localize("search.gas"), "grid_gas.svg", categorySearch(PlaceCategory.PETROLSTATION)),
        GridEntry(localize("search.parking"), "grid_parking.svg", categorySearch(PlaceCategory.PARKINGFACILITY)),
        GridEntry(
            localize("search.restaurants"),
            "grid_restaurants.svg",
            categorySearch(PlaceCategory.RESTAURANT)
        ),
        GridEntry(localize("search.hotels"), "grid_hotels.svg", categorySearch(PlaceCategory.HOTEL)),

        )

    /**
     * Builds a grid with a back header action and one action-strip button that opens text search,
     * followed by one tile per search category.
     */
    override fun onGetTemplate(): Template {
        return GridTemplate.Builder().apply {
            setHeaderAction(Action.BACK)
            setActionStrip(ActionStrip.Builder().apply {
                addAction(
                    Action.Builder()
                        .setIcon(
                            CarIcon.Builder(
                                IconCompat.createWithResource(
                                    carContext, R.drawable.baseline_keyboard_24
                                )
                            ).build()
                        ).setOnClickListener { openTextSearch() }.build()
                )
            }.build())
            setSingleList(ItemList.Builder().apply {
                searchCategories.forEach { category ->
                    val icon =
                        AssetIconLoader.loadFlutterIcon(carContext, "assets/icons/car/${category.asset}")!!

                    addItem(GridItem.Builder().apply {
                        setTitle(category.title)
                        setImage(CarIcon.Builder(icon).build())
                        // This call only creates the handler while the template is built. The load
                        // itself runs later, each time the tile is tapped.
                        val onClickListener = category.onClickListener(category.title)
                        setOnClickListener(onClickListener)
                    }.build())
                }
            }.build())
        }.build()
    }

    /**
     * Returns a handler instead of acting at once, so it fits GridEntry's title-to-handler shape.
     */
    private fun openFavorites(text: String): () -> Unit {
        return {
            val deferred = CompletableDeferred<List<Favorite>>()
            // Success or failure from the callback is copied into the deferred. If flutterApi is
            // null, no request is sent and nothing here completes the deferred.
            CarSessionState.state.flutterApi?.onLoadFavorites { result ->
                result.fold(
                    { deferred.complete(it) },
                    { deferred.completeExceptionally(it) })
            }
            // The list screen is pushed without waiting for the favorites to arrive.
            carContext.getCarService(ScreenManager::class.java).pushForResult(
                PlaceListScreen(carContext, deferred, text)
            ) { handleResult(it) }
        }
    }

    /**
     * Unlike the tiles, this takes no title and starts no load itself, but its result goes through
     * the same handleResult.
     */
    private fun openTextSearch() {
        carContext.getCarService(ScreenManager::class.java).pushForResult(
            TextSearchScreen(carContext)
        ) { result -> handleResult(result) }
    }

    // Passes a non-null result from a child screen on and closes this screen.
    private fun handleResult(result: Any?) {
        // A null result leaves this screen open, so the user can choose another tile.
        if (result != null) {
            // setResult must come before finish so the value reaches this screen's own
            // pushForResult callback.
            setResult(result)
            finish()
        }
    }

    /**
     * Recent searches are listed with RowTextType.ADDRESS, while favorites use the list screen's
     * default type.
     */
    private fun openRecents(text: String): () -> Unit {
        return {
            // Same flow as openFavorites, but it loads search-history entries.
            val deferred = CompletableDeferred<List<SearchHistoryEntry>>()
            CarSessionState.state.flutterApi?.onLoadRecentSearches { result ->
                result.fold(
                    { deferred.complete(it) },
                    { deferred.completeExceptionally(it) })
            }
            carContext.getCarService(ScreenManager::class.java).pushForResult(
                PlaceListScreen(carContext, deferred, text, RowTextType.ADDRESS)
            ) { handleResult(it) }
        }
    }

    /**
     * Curried in three steps: the first call fixes the category when searchCategories is built,
     * the second takes the tile title, and the innermost lambda runs on each tap.
     */
    private fun categorySearch(
        category: PlaceCategory
    ): (title: String) -> () -> Unit {
        return { text ->
            {
                val deferred = CompletableDeferred<List<PlaceSummary>>()
                // Each click starts a fresh search, and its results are shown with
                // RowTextType.DISTANCE.
                CarSessionState.state.flutterApi?.onPOISearch(
                    PoiSearchMessage(category, 20L)
                ) { result ->
                    result.fold(
                        { deferred.complete(it) },
                        { deferred.completeExceptionally(it) })
                }
                // Pushed without waiting for the search callback, with the same handleResult path
                // as the other tiles.
                carContext.getCarService(ScreenManager::class.java).pushForResult(
                    PlaceListScreen(carContext, deferred, text, RowTextType.DISTANCE)
                ) { handleResult(it) }
            }
        }
    }
}
