/*
 * Builds an AdBridge from the session holder's factory and the given JSON string, then starts it
 * on the controller's web view. It does this at most once per holder, and does nothing when there
 * is no holder.
 */
package ad.overlay

import app.mediation3.AdBridge
import com.draratix.android.sdk.utility.DraraTixLog
import org.json.JSONException

internal suspend fun BaseViewController.startOmSession(st: String) {
    DraraTixLog.d("startOMSession")
    sessionHolder?.let { normalizedPlaybackState ->
        normalizedPlaybackState.run {
            val view = webView.webView
            val sessionJson = st

            // An existing adSession is kept, so a repeated call only logs. Because adSession is
            // assigned before the start call, it stays set even if starting throws.
            if (adSession != null) {
                DraraTixLog.d("Existing Ad Session already exists.")
            } else {
                try {
                    val omSession = AdBridge(omAdSessionFactory, sessionJson)
                    adSession = omSession
                    omSession.startOmSession(view)
                } catch (e: JSONException) {
                    DraraTixLog.d("Error starting js om ad session - ${e.localizedMessage}")
                }
            }
        }
    }
}
