package ad.overlay

import app.mediation3.AdBridge
import com.iab.omid.library.jungroup.adsession.k
import com.iab.omid.library.jungroup.adsession.l_2

/**
 * The open-measurement state of one offer screen: the partner its sessions are made for and the
 * session started on its web view (an [AdBridge] of the partner and the page's session JSON). The
 * Java tasks read the session as [bridge], the Kotlin ones as [adSession] or [omTracker].
 */
class SessionHolder(@JvmField val omAdSessionFactory: k) {
    @JvmField
    var bridge: AdBridge? = null

    var adSession: AdBridge?
        get() = bridge
        set(value) {
            bridge = value
        }

    var omTracker: AdBridge?
        get() = bridge
        set(value) {
            bridge = value
        }
}

/** The measurement session the bridge started, once started. */
internal var AdBridge.adSession: l_2?
    get() = secondary as l_2?
    set(value) {
        secondary = value
    }

internal val AdBridge.omAdSession: l_2?
    get() = secondary as l_2?
