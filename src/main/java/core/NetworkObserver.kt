package core

/** Watches the device's connectivity for an image loader. */
interface NetworkObserver {
    /** Whether any network with internet capability is up. */
    fun isOnline(): Boolean

    /** Stops watching. */
    fun shutdown()
}
