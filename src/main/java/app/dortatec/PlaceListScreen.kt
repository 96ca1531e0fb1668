/*
 * Shows a car-screen list of places that fills in once a background result arrives. Construction
 * registers a completion handler on the Deferred. On success, onCompletion builds an ItemList,
 * stores it and calls invalidate, and the host then asks onGetTemplate again. Until then itemList
 * is null and the template shows a loading state. Tapping a row returns that item as the screen's
 * result and closes the screen.
 */
package app.dortatec

import android.text.SpannableString
import android.text.Spanned
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.Distance
import androidx.car.app.model.DistanceSpan
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

class PlaceListScreen(
    carContext: CarContext,
    private val deferred: Deferred<List<Any>>,
    private val title: String?,
    private val placeRowText: RowTextType = RowTextType.NONE
) : Screen(carContext) {
    
    private var itemList: ItemList? = null

    init {
        // If the Deferred is already complete, the handler runs at once inside init; itemList is
        // declared above this block, so it is initialised first and the built list is not reset to
        // null afterwards.
        deferred.invokeOnCompletion { throwable ->
            onCompletion(throwable)
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun onCompletion(throwable: Throwable?) {
        // On failure or cancellation no list is ever built, so the screen keeps showing its
        // loading state.
        if (throwable != null) {
            return
        }
        
        // Reached only after completion without an exception, so getCompleted returns the value
        // rather than throwing.
        val items = deferred.getCompleted()
        val listBuilder = ItemList.Builder()
        
        if (items.isEmpty()) {
            listBuilder.setNoItemsMessage(localize("no_results"))
        } else {
            items.forEach { item ->
                val rowBuilder = Row.Builder()
                
                // Create click action
                val clickAction = clickActionFor(item)
                rowBuilder.setOnClickListener { clickAction.invoke() }
                
                // SearchHistoryEntry and Favorite rows show only a title, and PlaceSummary rows
                // may add a text line. Any other element type throws inside the completion
                // handler, and then no list is stored.
                when (item) {
                    is SearchHistoryEntry -> {
                        rowBuilder.setTitle(item.getTitle())
                    }
                    is Favorite -> {
                        rowBuilder.setTitle(item.title)
                    }
                    is PlaceSummary -> {
                        bindRowText(rowBuilder, item)
                    }
                    else -> throw Exception("Unexpected item type")
                }
                
                listBuilder.addItem(rowBuilder.build())
            }
        }
        
        itemList = listBuilder.build()
        // Makes the host call onGetTemplate again, which now finds itemList set.
        invalidate()
    }

    override fun onGetTemplate(): Template {
        val templateBuilder = ListTemplate.Builder()
        templateBuilder.setHeaderAction(Action.BACK)
        
        title?.let { templateBuilder.setTitle(it) }
        
        val list = itemList
        // Null means the result is still pending or the Deferred failed.
        if (list == null) {
            templateBuilder.setLoading(true) // Set loading
        } else {
            templateBuilder.setSingleList(list)
        }
        
        return templateBuilder.build()
    }

    private fun clickActionFor(item: Any): (() -> Unit) {
        // Nothing runs when the row is built. setResult and finish run only on click, in that order.
        return {
            setResult(item)
            finish()
        }
    }

    private fun bindRowText(rowBuilder: Row.Builder, placeSummary: PlaceSummary) {
        rowBuilder.setTitle(placeSummary.title)
        
        // With NONE, or any other value not listed here, the row shows only its title.
        when (placeRowText) {
            RowTextType.DISTANCE -> {
                // When formattedDistance is null, no text line is added.
                placeSummary.formattedDistance?.let { measurement ->
                    val dist = Distance.create(
                        measurement.value,
                        measurement.unit.toDistanceUnit()
                    )
                    val distanceSpan = DistanceSpan.create(dist)
                    // DistanceSpan replaces the text it covers with the localized distance, so a
                    // single space, spanned from index 0 to 1, is enough to carry it.
                    val spannableString = SpannableString(" ")
                    spannableString.setSpan(distanceSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    rowBuilder.addText(spannableString)
                }
            }
            RowTextType.ADDRESS -> {
                rowBuilder.addText(placeSummary.addressText)
            }
            else -> {}
        }
    }
}
