package tostring

/**
 * One node of a to-string helper's value list: the value and the node after it. The helper starts
 * from a head node holding nothing.
 */
class ValueHolder(val kind: Int) {
    @JvmField
    var value: Any? = null

    @JvmField
    var next: Any? = null
}
