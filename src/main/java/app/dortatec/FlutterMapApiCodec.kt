package app.dortatec

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/// Codec that extends Flutter's StandardMessageCodec to support the
/// message types of the FlutterMapApi channels.
internal object FlutterMapApiCodec : StandardMessageCodec() {
    /**
     * Tags 128 to 142 each map to one message type and must stay in step with writeValue below. A
     * payload that does not decode to a list yields null instead of throwing.
     */
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            // The tag byte is signed, so 128 arrives as -128, which equals 128.toByte().
            128.toByte() -> (readValue(buffer) as? List<Any?>)?.let { ActivityModeWrapper.fromList(it) }
            129.toByte() -> (readValue(buffer) as? List<Any?>)?.let { Favorite.fromPayload(it) }
            130.toByte() -> (readValue(buffer) as? List<Any?>)?.let { LocationMessage.fromList(it) }
            131.toByte() -> (readValue(buffer) as? List<Any?>)?.let { RouteMessage.fromList(it) }
            132.toByte() -> (readValue(buffer) as? List<Any?>)?.let { PoiSearchMessage.fromList(it) }
            133.toByte() -> (readValue(buffer) as? List<Any?>)?.let { PanDirectionMessage.fromList(it) }
            134.toByte() -> (readValue(buffer) as? List<Any?>)?.let { PlaceSummary.fromList(it) }
            135.toByte() -> (readValue(buffer) as? List<Any?>)?.let { RoundedMeasurement.fromList(it) }
            136.toByte() -> (readValue(buffer) as? List<Any?>)?.let { RoutingSettings.fromList(it) }
            137.toByte() -> (readValue(buffer) as? List<Any?>)?.let { SafeAreaChangedMessage.fromList(it) }
            138.toByte() -> (readValue(buffer) as? List<Any?>)?.let { SearchHistoryEntry.fromList(it) }
            139.toByte() -> (readValue(buffer) as? List<Any?>)?.let { ThemeModeChangedMessage.fromPayload(it) }
            140.toByte() -> (readValue(buffer) as? List<Any?>)?.let { ViewConnectedMessage.fromPayload(it) }
            141.toByte() -> (readValue(buffer) as? List<Any?>)?.let { WillEnterBackgroundMessage.fromList(it) }
            142.toByte() -> (readValue(buffer) as? List<Any?>)?.let { WillEnterForegroundMessage.fromList(it) }
            else -> super.readValueOfType(type, buffer)
        }
    }

    /**
     * Each routing value is written as its tag byte followed by its field list, encoded by this
     * same codec. For example, a PlaceSummary becomes byte 134 followed by toList(). Whatever
     * toList, toPayload or asList produce must be what the matching fromList reads. Other
     * values fall through to StandardMessageCodec, whose own type bytes sit below 128.
     */
    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is ActivityModeWrapper -> {
                // write(Int) keeps only the low eight bits, so 128 is written as 0x80.
                stream.write(128)
                writeValue(stream, value.toList())
            }
            is Favorite -> {
                stream.write(129)
                writeValue(stream, value.toPayload())
            }
            is LocationMessage -> {
                stream.write(130)
                writeValue(stream, value.toList())
            }
            is RouteMessage -> {
                stream.write(131)
                writeValue(stream, value.toList())
            }
            is PoiSearchMessage -> {
                stream.write(132)
                writeValue(stream, value.toList())
            }
            is PanDirectionMessage -> {
                stream.write(133)
                writeValue(stream, value.toList())
            }
            is PlaceSummary -> {
                stream.write(134)
                writeValue(stream, value.toList())
            }
            is RoundedMeasurement -> {
                stream.write(135)
                writeValue(stream, value.asList())
            }
            is RoutingSettings -> {
                stream.write(136)
                writeValue(stream, value.toList())
            }
            is SafeAreaChangedMessage -> {
                stream.write(137)
                writeValue(stream, value.toList())
            }
            is SearchHistoryEntry -> {
                stream.write(138)
                writeValue(stream, value.toList())
            }
            is ThemeModeChangedMessage -> {
                stream.write(139)
                writeValue(stream, value.toPayload())
            }
            is ViewConnectedMessage -> {
                stream.write(140)
                writeValue(stream, value.toPayload())
            }
            is WillEnterBackgroundMessage -> {
                stream.write(141)
                writeValue(stream, value.toList())
            }
            is WillEnterForegroundMessage -> {
                stream.write(142)
                writeValue(stream, value.toList())
            }
            else -> super.writeValue(stream, value)
        }
    }
}
