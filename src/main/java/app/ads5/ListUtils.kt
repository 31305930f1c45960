package app.ads5

/** List helpers the app's code calls by this name. */
object ListUtils {
    /** A read-only list of the given elements, in order. */
    @JvmStatic
    fun <T> listOfElements(elements: Array<T>): List<T> = elements.asList()

    /** A read-only list holding just the one element. */
    @JvmStatic
    fun <T> singletonListOf(element: T): List<T> = listOf(element)

    /** The entries of [items] that are set, in order (a layer's buttons, left to right). */
    @JvmStatic
    fun <T : Any> arrange(items: List<T?>): List<T> = items.filterNotNull()
}
