package app.state

/** The selection and visible range of a list, by index; -1 when nothing is selected or visible. */
class ListState {
    var selectedIndex = 0
    var firstVisibleIndex = 0
    var lastVisibleIndex = 0
    var items: List<Any?> = emptyList()
    var visibleItems: List<Any?> = emptyList()
    var selectedItems: List<Any?> = emptyList()
}
