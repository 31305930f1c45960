package app.adbridge

/** Asks its provider once, on the first get, and keeps that value for every later get. */
open class ProviderWrapper(private val provider: ValueProvider) : ValueProvider {
    @Volatile
    private var initialized = false
    private var value: Any? = null

    override fun get(): Any? {
        if (!initialized) {
            synchronized(this) {
                if (!initialized) {
                    value = provider.get()
                    initialized = true
                }
            }
        }
        return value
    }
}
