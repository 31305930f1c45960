package app.sort2

/** Gives an item its score; SwitchComparator kind 0 sorts higher scores first. */
fun interface Scorer {
    fun getScore(item: Any?): Int
}
