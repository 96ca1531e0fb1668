/*
 * Stores one search history item with its title, a JSON payload string and its SearchHistoryType,
 * and converts it to a three-element list in which the type is written as its integer code.
 */
package app.dortatec

data class SearchHistoryEntry(
    private val title: String,
    val jsonString: String,
    val type: SearchHistoryType
) {
    fun getTitle(): String {
        return title
    }

    fun toList(): List<Any?> {
        return listOf(
                title,
                jsonString,
                type.getValue()
        )
    }

    override fun toString(): String {
        return "PgSearchHistoryEntry(title=$title, jsonString=$jsonString, type=$type)"
    }

    companion object {
        fun fromList(list: List<Any?>): SearchHistoryEntry {
            val title = list[0] as String
            val jsonString = list[1] as String
            // An unknown type code makes fromInt return null, and !! then throws.
            val type = SearchHistoryType.fromInt(list[2] as Int)!!
            return SearchHistoryEntry(title, jsonString, type)
        }
    }
}
