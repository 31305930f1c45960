package app.lists

/** A list's items in groups: all, visible, selected, and those added and removed since [version]. */
class ListGroups(val version: Int) {
    var items: List<Any?> = emptyList()
    var visibleItems: List<Any?> = emptyList()
    var selectedItems: List<Any?> = emptyList()
    var addedItems: List<Any?> = emptyList()
    var removedItems: List<Any?> = emptyList()
}
