/*
 * Exposes the Android navigation operations to Dart over Flutter message channels. setUp registers
 * one handler for each interface method on the given messenger. Each handler unpacks the argument
 * list with casts and calls the matching method on the api. It then wraps the return value, or any
 * exception thrown, in a reply list for Dart. Calling setUp again with a null api detaches every
 * handler.
 */
package app.dortatec

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger

/**
 * The map API that the Dart side calls on Android; CarNavigationBridge implements it.
 */
interface CarMapApi {
    /**
     * The only method that returns a value, so its reply is [ratio]; every other method returns
     * Unit and replies [null].
     */
    fun getDevicePixelRatio(): Double
    fun updateSpeedLimit(speedLimit: Long?)
    fun isRecalculating(recalculating: Boolean)
    fun routing(message: RoutingMessage)
    fun updateManeuversEta(etas: List<GenericEta>)
    fun updateCurrentSpeed(speedKmh: Long?)
    fun updateRouteEta(eta: GenericEta)
    fun updateManeuvers(maneuvers: List<ManeuverInfo>)
    fun navigationAlert(alert: AlertInfo?)
    fun routeOptionSelected(routeOptionId: Long)
    fun hasSkippableWaypoint(hasSkippableWaypoint: Boolean)
    fun startNavigation(message: StartNavigationMessage)
    fun updateLaneAssistance(lanes: List<LaneInfo>?)
    fun updateRoutingSettings(routingSettings: RoutingSettings)
    fun unauthorized()
    fun cancelRouting()
    fun prepareViews()
    fun stopNavigation()

    companion object setup {
        /**
         * Registers one channel per method, "dev.flutter.pigeon.CarMapApi.<method>", with
         * CarMapApiCodec. The arguments arrive as a list; the reply is [result] ([null] for
         * none), or [code, message, details] when the call throws. A null api removes the handlers.
         */
        @Suppress("UNCHECKED_CAST")
        fun setUp(binaryMessenger: BinaryMessenger, api: CarMapApi?) {
            // Builds a fresh channel on each call; a null handler clears whatever handler was
            // registered under that name.
            fun handle(name: String, call: (List<Any?>) -> Any?) {
                val channel = BasicMessageChannel<Any?>(
                    binaryMessenger, "dev.flutter.pigeon.CarMapApi.$name", CarMapApiCodec.INSTANCE
                )
                // When api is null no closure is installed, so the api!! calls below run only
                // while an api is attached.
                channel.setMessageHandler(if (api == null) null else BasicMessageChannel.MessageHandler { message, reply ->
                    reply.reply(
                        try {
                            // A null message becomes an empty list, so it[0] then throws and is
                            // answered as an error. A Unit result is replaced by null so Dart
                            // receives [null].
                            listOf(call(message as List<Any?>? ?: listOf()).takeIf { it != Unit })
                        } catch (e: Throwable) {
                            // Any failure, including a bad cast of an argument, is returned as
                            // three strings. For example a wrong type gives ["ClassCastException",
                            // "java.lang.ClassCastException: …", "Cause: null"].
                            listOf(e.javaClass.simpleName, e.toString(), "Cause: ${e.cause}")
                        }
                    )
                })
            }
            // Dart sends small integers as Int, so whole numbers are widened to Long.
            fun long(value: Any?): Long? = (value as Number?)?.toLong()
            handle("getDevicePixelRatio") { api!!.getDevicePixelRatio() }
            // A null speed limit stays null through long().
            handle("updateSpeedLimit") { api!!.updateSpeedLimit(long(it[0])) }
            // A null or non-Boolean argument throws here and is sent back as an error reply.
            handle("isRecalculating") { api!!.isRecalculating(it[0] as Boolean) }
            // The codec has already decoded the tagged payload (tag 136) into a RoutingMessage, so
            // the cast only checks its type.
            handle("routing") { api!!.routing(it[0] as RoutingMessage) }
            // Element types are not checked at the cast; a wrong element surfaces only when the
            // implementation reads it.
            handle("updateManeuversEta") { api!!.updateManeuversEta(it[0] as List<GenericEta>) }
            handle("updateCurrentSpeed") { api!!.updateCurrentSpeed(long(it[0])) }
            handle("updateRouteEta") { api!!.updateRouteEta(it[0] as GenericEta) }
            handle("updateManeuvers") { api!!.updateManeuvers(it[0] as List<ManeuverInfo>) }
            handle("navigationAlert") { api!!.navigationAlert(it[0] as AlertInfo?) }
            // The id is required: a null argument throws at !! and comes back as an error reply.
            handle("routeOptionSelected") { api!!.routeOptionSelected(long(it[0])!!) }
            handle("hasSkippableWaypoint") { api!!.hasSkippableWaypoint(it[0] as Boolean) }
            handle("startNavigation") { api!!.startNavigation(it[0] as StartNavigationMessage) }
            // Passes null straight through when Dart sends no lane list.
            handle("updateLaneAssistance") { api!!.updateLaneAssistance(it[0] as List<LaneInfo>?) }
            handle("updateRoutingSettings") { api!!.updateRoutingSettings(it[0] as RoutingSettings) }
            handle("unauthorized") { api!!.unauthorized() }
            handle("cancelRouting") { api!!.cancelRouting() }
            handle("prepareViews") { api!!.prepareViews() }
            handle("stopNavigation") { api!!.stopNavigation() }
        }
    }
}
