/*
 * Extends Flutter's standard message codec so the car map channel can carry its own message
 * classes. Each class is written as a tag byte from 128 to 139, followed by its field list in the
 * standard encoding. Reading reverses this by decoding the nested list and passing it to that
 * class's factory. Tags and values the codec does not handle fall through to StandardMessageCodec.
 */
package app.dortatec

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

internal class CarMapApiCodec private constructor() : StandardMessageCodec() {
  /**
   * If a tag's payload does not decode to a list, the early return in that branch makes the whole
   * value null instead of throwing.
   */
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      128.toByte() -> AlertInfo.fromList(readValue(buffer) as? List<Any?> ?: return null)
      129.toByte() -> GenericEta.fromPayload(readValue(buffer) as? List<Any?> ?: return null)
      130.toByte() -> LaneInfo.fromPayload(readValue(buffer) as? List<Any?> ?: return null)
      131.toByte() -> LaneDirectionCategory.fromList(readValue(buffer) as? List<Any?> ?: return null)
      132.toByte() -> ManeuverInfo.fromList(readValue(buffer) as? List<Any?> ?: return null)
      133.toByte() -> RoundedMeasurement.fromList(readValue(buffer) as? List<Any?> ?: return null)
      // Both 134 and 135 decode to a route option
      134.toByte() -> RouteOption.fromList(readValue(buffer) as? List<Any?> ?: return null)
      // Writing never emits 135, so this branch runs only when the other side encodes a route
      // option with that tag.
      135.toByte() -> RouteOption.fromList(readValue(buffer) as? List<Any?> ?: return null)
      136.toByte() -> RoutingMessage.fromList(readValue(buffer) as? List<Any?> ?: return null)
      137.toByte() -> RoutingSettings.fromList(readValue(buffer) as? List<Any?> ?: return null)
      138.toByte() -> StartNavigationMessage.fromList(readValue(buffer) as? List<Any?> ?: return null)
      139.toByte() -> Waypoint.fromList(readValue(buffer) as? List<Any?> ?: return null)
      else -> super.readValueOfType(type, buffer)
    }
  }

  override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
    // Tags here must match the read table, or a value would decode as the wrong class or be
    // handled by the standard codec.
    when (value) {
      is AlertInfo -> {
        stream.write(128)
        writeValue(stream, value.toList())
      }
      is GenericEta -> {
        stream.write(129)
        writeValue(stream, value.toPayload())
      }
      is LaneInfo -> {
        stream.write(130)
        writeValue(stream, value.toPayload())
      }
      is LaneDirectionCategory -> {
        stream.write(131)
        writeValue(stream, value.toList())
      }
      is ManeuverInfo -> {
        stream.write(132)
        writeValue(stream, value.toList())
      }
      is RoundedMeasurement -> {
        stream.write(133)
        writeValue(stream, value.asList())
      }
      is RouteOption -> {
        stream.write(134)
        writeValue(stream, value.toList())
      }
      is RoutingMessage -> {
        stream.write(136)
        writeValue(stream, value.toList())
      }
      is RoutingSettings -> {
        stream.write(137)
        writeValue(stream, value.toList())
      }
      is StartNavigationMessage -> {
        stream.write(138)
        writeValue(stream, value.toList())
      }
      is Waypoint -> {
        stream.write(139)
        writeValue(stream, value.toList())
      }
      else -> super.writeValue(stream, value)
    }
  }

  companion object {
    /**
     * The constructor is private, so this shared instance is the only codec object.
     */
    val INSTANCE = CarMapApiCodec()
  }
}
