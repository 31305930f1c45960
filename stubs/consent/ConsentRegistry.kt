// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers: the
// SDK's registry of the started CMP, read from the entry point that starts it (consententry.ConsentEntry).
package consent

import consententry.ConsentEntry

object ConsentRegistry {
    /** The started CMP, null until it is started. */
    val sdkInstance: ConsentSdkApi? get() = ConsentEntry.instance

    val readyState: ReadyState get() = ReadyState

    /** How the start ended, and the callers waiting for it. */
    object ReadyState {
        /** The failure, else the started CMP; null while the CMP is starting. */
        val result: Result<Any?>?
            get() = ConsentEntry.failure?.let { Result.failure(it) } ?: ConsentEntry.instance?.let { Result.success(it) }

        val listeners: Listeners get() = Listeners
    }

    /** Each listener added is called with the start's result once it is known. */
    object Listeners {
        fun add(listener: (Any?) -> Unit): Boolean {
            ConsentEntry.wait(
                { listener(Result.success<Any?>(ConsentEntry.instance)) },
                { listener(Result.failure<Any?>(it)) },
            )
            return true
        }
    }
}
