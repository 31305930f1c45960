package app.sensor

import com.facebook.appevents.codeless.ViewIndexer
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * State of the codeless event setup: whether view capture runs, whether the server enabled app
 * indexing for this device session, the session id sent with the session check, and the indexer
 * that is scheduled once indexing is on.
 */
object CaptureGuard {
    @JvmField
    val enabled = AtomicBoolean(true)

    @JvmField
    val indexingEnabled = AtomicBoolean(false)

    /** The device session id; cleared when the server turns indexing off. */
    @JvmField
    var session: String? = null

    @JvmField
    var indexer: ViewIndexer? = null

    /** Set while a session check is under way; the check clears it when it ends normally. */
    @Volatile
    @JvmField
    var pending = false

    /** The current device session id, created on first use. */
    @JvmStatic
    fun sessionId(): String {
        val id = session ?: UUID.randomUUID().toString()
        session = id
        return id
    }
}
