package session

import app.download.Logger2

/**
 * A feature entry of the MAX controller's settings, read through [value] (its switch and config).
 * The companion is told when the MAX start-up has run: first initialized, then ready.
 */
interface SessionHub {
    val value: Any?

    companion object {
        /** Set once the MAX start-up has set every ad format up. */
        @Volatile
        var isInitialized = false
            private set

        /** Set once the MAX start-up is over and ads may be asked for. */
        @Volatile
        var isReady = false
            private set

        @JvmStatic
        fun notifyInitialized() {
            isInitialized = true
            Logger2.debug("Mediation: Max:", "SessionHub: initialized")
        }

        @JvmStatic
        fun notifyReady() {
            isReady = true
            Logger2.debug("Mediation: Max:", "SessionHub: ready")
        }
    }
}
