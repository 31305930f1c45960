package tcf.model

/**
 * The vendor ids a purpose restriction applies to.
 */
class IdSet(val items: MutableSet<Int> = sortedSetOf())
