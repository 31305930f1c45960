package api.client

/** The identity client's third lazy value; the app never reads it, so it holds nothing. */
class DefaultInitializer : () -> Unit {
    override fun invoke() = Unit

    companion object {
        @JvmField
        val INSTANCE: DefaultInitializer = DefaultInitializer()
    }
}
