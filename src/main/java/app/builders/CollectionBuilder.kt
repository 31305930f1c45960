package app.builders

/** A list being built; once built it is marked read-only, and an empty one is replaced by EMPTY. */
class CollectionBuilder(initialCapacity: Int) : ArrayList<Any?>(initialCapacity) {
    var isReadOnly = false

    fun checkIsMutable() {
        if (isReadOnly) throw UnsupportedOperationException()
    }

    companion object {
        @JvmField
        val EMPTY = CollectionBuilder(0).also { it.isReadOnly = true }
    }
}
