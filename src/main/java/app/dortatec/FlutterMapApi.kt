/*
 * Sends events and queries from Android to the Dart side and delivers each answer asynchronously
 * through a callback. Each public method packs its arguments and names its channel. Methods
 * without a result go through sendUnit, which drops the value. Methods with a result go straight
 * to send, which checks the reply shape. The only state kept is the messenger, and a new channel
 * is built for every call. Callbacks run when Dart replies, not before the method returns.
 */
package app.dortatec

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger

/**
 * The API that Android calls on the Dart side. Each method sends its arguments as a list on
 * "dev.flutter.pigeon.FlutterMapApi.<method>" with FlutterMapApiCodec and calls back with the
 * answer: [result] is a success, [code, message, details] a failure, and no answer (no Dart
 * handler) a channel error.
 */
class FlutterMapApi(private val binaryMessenger: BinaryMessenger) {
    fun debug(message: String, callback: (Result<Unit>) -> Unit) = sendUnit("debug", listOf(message), callback)
    /**
     * Sent with nullable true, so a null map from Dart is a success holding null.
     */
    fun getTranslations(strings: Map<String, String>, callback: (Result<Map<String, String>?>) -> Unit) =
        send("getTranslations", listOf(strings), true, callback)
    /**
     * The argument list is [text, maxItems]; maxItems caps how many places Dart returns.
     */
    fun onSearch(text: String, maxItems: Long, callback: (Result<List<PlaceSummary>>) -> Unit) =
        send("onSearch", listOf(text, maxItems), false, callback)
    /**
     * A null args sends no argument list at all. Because nullable is false, a null reply is
     * reported as a failure.
     */
    fun onLoadFavorites(callback: (Result<List<Favorite>>) -> Unit) = send("onLoadFavorites", null, false, callback)
    fun onLoadRecentSearches(callback: (Result<List<SearchHistoryEntry>>) -> Unit) =
        send("onLoadRecentSearches", null, false, callback)
    fun onPOISearch(message: PoiSearchMessage, callback: (Result<List<PlaceSummary>>) -> Unit) =
        send("onPOISearch", listOf(message), false, callback)
    /**
     * The RoutingSettings arrives already decoded by the codec (tag 136). A null reply fails
     * instead of reaching the callback.
     */
    fun getRoutingSettings(callback: (Result<RoutingSettings>) -> Unit) = send("getRoutingSettings", null, false, callback)
    fun updateRoutingSettings(settings: RoutingSettings, callback: (Result<Unit>) -> Unit) =
        sendUnit("updateRoutingSettings", listOf(settings), callback)
    fun onThemeModeChanged(message: ThemeModeChangedMessage, callback: (Result<Unit>) -> Unit) =
        sendUnit("onThemeModeChanged", listOf(message), callback)
    fun onViewConnected(message: ViewConnectedMessage, callback: (Result<Unit>) -> Unit) =
        sendUnit("onViewConnected", listOf(message), callback)
    fun onCarDisconnect(callback: (Result<Unit>) -> Unit) = sendUnit("onCarDisconnect", null, callback)
    fun onMapWillEnterForeground(message: WillEnterForegroundMessage, callback: (Result<Unit>) -> Unit) =
        sendUnit("onMapWillEnterForeground", listOf(message), callback)
    fun onMapSurfaceDestroyed(callback: (Result<Unit>) -> Unit) = sendUnit("onMapSurfaceDestroyed", null, callback)
    fun onSafeAreaInsetsChanged(message: SafeAreaChangedMessage, callback: (Result<Unit>) -> Unit) =
        sendUnit("onSafeAreaInsetsChanged", listOf(message), callback)
    fun onSearchResultSelected(place: PlaceSummary, callback: (Result<Unit>) -> Unit) =
        sendUnit("onSearchResultSelected", listOf(place), callback)
    fun onFavoriteSelected(favorite: Favorite, callback: (Result<Unit>) -> Unit) =
        sendUnit("onFavoriteSelected", listOf(favorite), callback)
    fun onRecentSearchSelected(entry: SearchHistoryEntry, callback: (Result<Unit>) -> Unit) =
        sendUnit("onRecentSearchSelected", listOf(entry), callback)
    fun onRoutingForLastRoute(callback: (Result<Unit>) -> Unit) = sendUnit("onRoutingForLastRoute", null, callback)
    fun onCancelRouting(callback: (Result<Unit>) -> Unit) = sendUnit("onCancelRouting", null, callback)
    /**
     * The id travels as a Long inside a one-element list.
     */
    fun onRouteOptionSelected(id: Long, callback: (Result<Unit>) -> Unit) =
        sendUnit("onRouteOptionSelected", listOf(id), callback)
    fun onStartNavigation(callback: (Result<Unit>) -> Unit) = sendUnit("onStartNavigation", null, callback)
    fun onEnterPanningMode(callback: (Result<Unit>) -> Unit) = sendUnit("onEnterPanningMode", null, callback)
    fun onExitPanningMode(callback: (Result<Unit>) -> Unit) = sendUnit("onExitPanningMode", null, callback)
    fun stopNavigation(callback: (Result<Unit>) -> Unit) = sendUnit("stopNavigation", null, callback)
    fun notifyAutoDriveEnabled(callback: (Result<Unit>) -> Unit) = sendUnit("notifyAutoDriveEnabled", null, callback)
    fun navigateToPlace(place: PlaceSummary, callback: (Result<Unit>) -> Unit) =
        sendUnit("navigateToPlace", listOf(place), callback)
    fun navigateToFavorite(favorite: Favorite, callback: (Result<Unit>) -> Unit) =
        sendUnit("navigateToFavorite", listOf(favorite), callback)
    fun navigateToSearchHistoryEntry(entry: SearchHistoryEntry, callback: (Result<Unit>) -> Unit) =
        sendUnit("navigateToSearchHistoryEntry", listOf(entry), callback)
    fun closeAlert(callback: (Result<Unit>) -> Unit) = sendUnit("closeAlert", null, callback)
    fun fitRoute(callback: (Result<Unit>) -> Unit) = sendUnit("fitRoute", null, callback)
    fun skipWaypoint(callback: (Result<Unit>) -> Unit) = sendUnit("skipWaypoint", null, callback)

    /**
     * Passes nullable true because a Dart handler with no result replies [null]. it.map { } turns
     * any success into Unit and leaves a failure unchanged.
     */
    private fun sendUnit(name: String, args: List<Any?>?, callback: (Result<Unit>) -> Unit) =
        send<Any?>(name, args, true) { callback(it.map { }) }

    /** A null answer where a value is required fails, as a missing answer does. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> send(name: String, args: List<Any?>?, nullable: Boolean, callback: (Result<T>) -> Unit) {
        // The name must match the handler registered on the Dart side, or the reply comes back as
        // no answer.
        val channelName = "dev.flutter.pigeon.FlutterMapApi.$name"
        // Passing a null args sends a null message rather than an empty list.
        BasicMessageChannel<Any?>(binaryMessenger, channelName, FlutterMapApiCodec).send(args) { reply ->
            callback(
                when {
                    // A reply that is not a list, such as null when no Dart handler is registered,
                    // becomes a channel-error failure.
                    reply !is List<*> ->
                        Result.failure(IllegalStateException("channel-error: Unable to establish connection on channel: '$channelName'."))
                    // An error reply carries [code, message, details], and only the first two are
                    // kept. For example ["bad-arg", "text empty", null] gives the message
                    // "bad-arg: text empty".
                    reply.size > 1 -> Result.failure(IllegalStateException("${reply[0]}: ${reply[1]}"))
                    // getOrNull reads an empty list as null too. The later cast to T is unchecked,
                    // so a wrong value type fails only where the callback uses it.
                    reply.getOrNull(0) == null && !nullable ->
                        Result.failure(IllegalStateException("null-error: Flutter api returned null value for non-null return value."))
                    else -> Result.success(reply.getOrNull(0) as T)
                }
            )
        }
    }
}
