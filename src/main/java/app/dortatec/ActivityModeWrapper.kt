/*
 * Carries one ActivityMode as a single-element list holding its integer code, so toList and
 * fromList convert it both ways.
 */
package app.dortatec

data class ActivityModeWrapper(
    val activityMode: ActivityMode
) {
    fun toList(): List<Any?> {
        return listOf(
                activityMode.getValue(),
        )
    }

    override fun toString(): String {
        return "PgActivityModeWrapper(activityMode=$activityMode)"
    }

    companion object {
        fun fromList(list: List<Any?>): ActivityModeWrapper {
            // Throws if the first element is not an Int or matches no mode, because the null from
            // fromInt is forced with !!.
            val activityMode = ActivityMode.fromInt(list[0] as Int)!!
            return ActivityModeWrapper(activityMode)
        }
    }
}
