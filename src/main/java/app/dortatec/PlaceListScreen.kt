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
import ud.t0_2

class PlaceListScreen(
    carContext: CarContext,
    private val deferred: t0_2<List<Any>>,
    private val title: String?,
    private val placeRowText: RowTextType = RowTextType.NONE
) : Screen(carContext) {
    
    private var itemList: ItemList? = null

    init {
        // The list is built only when this callback runs. Until then itemList stays null.
        deferred.E0 { throwable ->
            onCompletion(throwable)
        }
    }

    private fun onCompletion(throwable: Throwable?) {
        // On failure the list is never built, so the template keeps showing the loading state.
        if (throwable != null) {
            return
        }
        
        val recents = deferred.f()
        val listBuilder = ItemList.Builder()
        
        // An empty result shows the no-results message instead of an empty list.
        if (recents.isEmpty()) {
            listBuilder.setNoItemsMessage(localize("no_results"))
        } else {
            recents.forEach { item ->
                val rowBuilder = Row.Builder()
                
                // Create click action
                val clickAction = onClicked(item)
                // The action is created once per item and captures that item, so each row acts on
                // its own entry.
                rowBuilder.setOnClickListener { clickAction.invoke() }
                
                when (item) {
                    is SearchHistoryEntry -> {
                        rowBuilder.d(item.title)
                    }
                    is PgFavorite -> {
                        rowBuilder.d(item.title)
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
        C()
    }

    override fun onGetTemplate(): Template {
        val templateBuilder = ListTemplate.Builder()
        templateBuilder.b(Action.b)
        
        title?.let { templateBuilder.setTitle(it) }
        
        val list = itemList
        // A null list means the result has not completed successfully yet.
        if (list == null) {
            templateBuilder.setLoading(true) // Set loading
        } else {
            templateBuilder.setSingleList(list)
        }
        
        return templateBuilder.build()
    }

    private fun onClicked(item: Any): (() -> Unit) {
        // Nothing runs when the row is built. H and w run only on click, in that order.
        return {
            H(item)
            w()
        }
    }

    private fun bindRowText(rowBuilder: Row.Builder, placeSummary: PlaceSummary) {
        rowBuilder.d(placeSummary.title)
        
        when (placeRowText) {
            RowTextType.DISTANCE -> {
                // If there is no formatted distance, the row shows only its title.
                placeSummary.formattedDistance?.let { measurement ->
                    val dist = Distance.create(
                        measurement.value,
                        measurement.unit.toDistanceUnit()
                    )
                    val distanceSpan = DistanceSpan.create(dist)
                    // The single space exists only to carry the DistanceSpan over the range from 0
                    // to 1.
                    val spannableString = SpannableString(" ")
                    spannableString.setSpan(distanceSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    rowBuilder.a(spannableString)
                }
            }
            RowTextType.ADDRESS -> {
                rowBuilder.a(placeSummary.addressText)
            }
            else -> {}
        }
    }
}
