package priority

/** An item ranked by its [priority]; MultiComparator kind 19 sorts ascending by it. */
interface PriorityItem {
    val priority: Int
}
