package support

/** Holds two values for a handler of the given kind; owner is the first. */
class Holder(val owner: Any?, val second: Any?, val flag: Boolean, val kind: Int)
