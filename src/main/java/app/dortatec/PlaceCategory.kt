package app.dortatec

/**
 * Raw values run from 0 to 25 with no gaps. fromInt matches on these numbers, so reordering the
 * constants keeps decoding intact, but renumbering one does not.
 */
enum class PlaceCategory(private val value: Int) {
    FALLBACK(0),
    CITYTOWNVILLAGE(1),
    ADMINISTRATIVEREGION(2),
    RESTAURANT(3),
    PARKINGFACILITY(4),
    STREETSQUARE(5),
    BUILDING(6),
    RAILWAYSTATION(7),
    PUBLICTRANSPORT(8),
    HOTEL(9),
    CAMPING(10),
    AIRPORT(11),
    PETROLSTATION(12),
    EVCHARGINGSTATION(13),
    MUSEUM(14),
    SPORTSFACILITYVENUE(15),
    CINEMA(16),
    DEPARTMENTSTORE(17),
    ELECTRONICSSHOP(18),
    SNACKSFASTFOOD(19),
    FOODDRINK(20),
    COFFEETEA(21),
    HOSPITAL(22),
    MRAFAVORITE(23),
    MRAROUTE(24),
    MRATRACK(25);

    /** The raw value of this category. */
    fun getValue(): Int {
        return value
    }

    companion object {
        /** Returns the category whose raw value is [value], or null if there is none. */
        fun fromInt(value: Int): PlaceCategory? {
            return values().firstOrNull { it.value == value }
        }
    }
}
