// Plain stand-in for the UID2 identity SDK's manager (not served by a registry), written from the app's callers.
package uid

import android.os.Handler
import android.os.Looper
import client.IdentityClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.IdentityLogger
import time.WallClock
import tokens.IdentityStatus

/** An identity the SDK holds, with the token sent on ad requests. */
class Identity(val advertisingToken: String)

/** Holds the current identity and its status; it starts with none and calls no server. */
class IdentityManager(
    val client: IdentityClient,
    val storageManager: Any,
    val clock: WallClock,
    val dispatcher: CoroutineDispatcher,
    val logger: IdentityLogger
) {
    private var identity: Identity? = null
    private var status = IdentityStatus.NO_IDENTITY

    fun currentIdentity(): Identity? = identity

    fun currentIdentityStatus(): IdentityStatus = status

    /** Sets the identity; without a status given it counts as established. */
    fun setIdentity(identity: Identity, status: IdentityStatus?, fromExternal: Boolean) {
        this.identity = identity
        this.status = status ?: IdentityStatus.ESTABLISHED
    }

    /** Runs an operation on the main thread, where the manager's identity changes are made. */
    fun postMainThreadOperation(operation: () -> Any?) {
        Handler(Looper.getMainLooper()).post { operation() }
    }

    /** Runs an SDK request on the manager's dispatcher. */
    fun submit(task: Runnable) {
        CoroutineScope(dispatcher).launch { task.run() }
    }

    companion object {
        /** Set by the SDK's initialisation; null until then. */
        @JvmField var storageManager: Any? = null
        @JvmField var loggingEnabled = false
        @JvmField var instance: IdentityManager? = null
        @JvmField var clientApi: String = ""
        @JvmField var clientUrl: String = ""
        @JvmField var clientPackage: String = ""
    }
}
