package tcf.values

/**
 * A plain integer field of a TC string.
 */
class IntValue(val value: Int)
