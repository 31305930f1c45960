package app.sort

/** An item placed by its [order]; MultiComparator kind 0 sorts ascending by it. */
interface OrderedItem {
    val order: Int
}
