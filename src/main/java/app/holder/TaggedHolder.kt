package app.holder

/** A value already at hand, handed out as a Lazy; [tag] tells which holder of the caller it stands for. */
class TaggedHolder(private val held: Any?, val tag: Int) : Lazy<Any?> {
    override val value: Any?
        get() = held

    override fun isInitialized(): Boolean = true
}
