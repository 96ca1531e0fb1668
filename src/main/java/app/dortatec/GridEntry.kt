package app.dortatec

/**
 * The listener takes a string and returns the action to run.
 */
data class GridEntry(
    val title: String, val asset: String, val onClickListener: (String) -> (() -> Unit)
)
