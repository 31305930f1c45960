package app.ads5

/** List builders the ad configs use. */
object ListUtils {
    /** A read-only list of the given elements, in order. */
    @JvmStatic
    fun <T> listOfElements(elements: Array<T>): List<T> = elements.asList()

    /** A read-only list holding just the one element. */
    @JvmStatic
    fun <T> singletonListOf(element: T): List<T> = listOf(element)
}
