package app.adbridge

/** A source of one value, asked for it with get. */
fun interface ValueProvider {
    fun get(): Any?
}
