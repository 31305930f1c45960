/*
 * Pairs a title with an optional list of items.
 */
package app.actions

internal class TitledList(val title: String, items: ArrayList<*>?) {
    val items: List<*>? = items
}
