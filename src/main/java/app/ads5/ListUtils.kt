package app.ads5

/** List helpers the app's code calls by this name. */
object ListUtils {

    /** The entries of [items] that are set, in order (a layer's buttons, left to right). */
    @JvmStatic
    fun <T : Any> arrange(items: List<T?>): List<T> = items.filterNotNull()
}
