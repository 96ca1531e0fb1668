package com.lorrotec.myrouteapp.car

import app.dortatec.CarMapApiCodec
import app.dortatec.FlutterMapApiCodec
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Plays the Dart program on the stand-in engine's other end: answers the FlutterMapApi calls that
 * Android makes (recording each) and calls the CarMapApi handlers that Android registered.
 */
class DartSide {
    private val messenger = FlutterEngineCache.getInstance().get("mra_global")!!.dartExecutor.dartSide
    /** Each call Android made: method name and its argument list. */
    val calls = mutableListOf<Pair<String, List<Any?>?>>()
    /** The whole reply list per method; a method without one is answered [null]. */
    val replies = mutableMapOf<String, (List<Any?>?) -> List<Any?>>()

    init {
        METHODS.forEach { name ->
            BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.FlutterMapApi.$name", FlutterMapApiCodec)
                .setMessageHandler { message, reply ->
                    @Suppress("UNCHECKED_CAST") val args = message as List<Any?>?
                    calls += name to args
                    if (name in holding) held[name] = reply else reply.reply(replies[name]?.invoke(args) ?: listOf(null))
                }
        }
    }

    /** Methods whose answers wait until [release]. */
    val holding = mutableSetOf<String>()
    private val held = mutableMapOf<String, BasicMessageChannel.Reply<Any?>>()

    fun answer(method: String, value: Any?) { replies[method] = { listOf(value) } }

    fun release(method: String, reply: List<Any?>) = held.remove(method)!!.reply(reply)

    fun names() = calls.map { it.first }.filter { it != "debug" }

    /** Calls a CarMapApi method as Dart does; returns the reply list (null when nothing answers). */
    fun call(method: String, vararg args: Any?): List<*>? {
        var result: List<*>? = null
        BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.CarMapApi.$method", CarMapApiCodec.INSTANCE)
            .send(args.toList()) { result = it as List<*>? }
        return result
    }

    companion object {
        val METHODS = listOf(
            "debug", "getTranslations", "onSearch", "onLoadFavorites", "onLoadRecentSearches", "onPOISearch",
            "getRoutingSettings", "updateRoutingSettings", "onThemeModeChanged", "onViewConnected", "onCarDisconnect",
            "onMapWillEnterForeground", "onMapSurfaceDestroyed", "onSafeAreaInsetsChanged", "onSearchResultSelected",
            "onFavoriteSelected", "onRecentSearchSelected", "onRoutingForLastRoute", "onCancelRouting",
            "onRouteOptionSelected", "onStartNavigation", "onEnterPanningMode", "onExitPanningMode", "stopNavigation",
            "notifyAutoDriveEnabled", "navigateToPlace", "navigateToFavorite", "navigateToSearchHistoryEntry",
            "closeAlert", "fitRoute", "skipWaypoint"
        )
    }
}
