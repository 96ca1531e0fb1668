/*
 * Carries one pan direction as a single-element list holding its raw Int; fromList throws if ofRaw
 * yields null for that code.
 */
package app.dortatec

@Suppress("UNCHECKED_CAST", "ArrayInDataClass")

data class PanDirectionMessage (
  val direction: PanDirection
)
 {
  companion object {
    @Suppress("UNCHECKED_CAST")
    fun fromList(list: List<Any?>): PanDirectionMessage {
      val direction = PanDirection.ofRaw(list[0] as Int)!!
      return PanDirectionMessage(direction)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      direction.raw,
    )
  }

  override fun toString(): String = "PgPanDirectionMessage(direction=$direction)"
}
