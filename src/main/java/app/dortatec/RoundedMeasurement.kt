/*
 * Pairs a distance value with its unit and converts it to and from a two-slot list holding the
 * value and the unit's integer code. Equality and hashing use both fields, so two measurements
 * match only when value and unit both agree.
 */
package app.dortatec

/**
 * A `(value, unit)` measurement, encoded to and decoded from a
 * 2-element `List`.
 */
class RoundedMeasurement(val value: Double, val unit: DistanceUnit) {
    fun asList(): List<Any?> {
        return listOf(value, unit.code)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoundedMeasurement) return false
        if (value != other.value) return false
        if (unit != other.unit) return false
        return true
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + unit.hashCode()
        return result
    }

    override fun toString(): String {
        return "PgRoundedMeasurement(value=$value, unit=$unit)"
    }

    companion object {
        /**
         * Index 0 must be a Double and index 1 an Int code. A wrong type throws
         * ClassCastException, and a code that DistanceUnit.fromCode does not match makes the !!
         * throw NullPointerException.
         */
        fun fromList(list: List<Any?>): RoundedMeasurement {
            val value = list[0]
            val unit = list[1]
            return RoundedMeasurement(
                value as Double,
                DistanceUnit.fromCode(unit as Int)!!
            )
        }
    }
}
