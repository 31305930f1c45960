package app.collections

/** Small helpers over collections. */
object CollectionHelpers {
    /** Adds every element of [source] (none when null) to the end of [destination]. */
    @JvmStatic
    fun copyInto(source: Collection<*>?, destination: MutableList<Any?>) {
        if (source != null) destination.addAll(source)
    }
}
