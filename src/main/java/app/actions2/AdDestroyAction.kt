/*
 * Invokable action that, in mode 0, posts a notify lambda for the session's service connection to
 * the main thread and sends it client data; other modes repost it as mode 0.
 */
package app.actions2

import app.connect.IgniteServiceConnection
import app.connect.NotifyAllLambda
import app.interstitial.AppUtils
import app.utils.AppHelpers

class AdDestroyAction (
    val session: IgniteSession, val mode: Int) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                (session.serviceRef.get() as IgniteServiceConnection?)?.let { service ->
                    AppUtils.postToMainThread(NotifyAllLambda(service, 1))
                    AppHelpers.sendClientData(service.context, 110000, null)
                }
            }
            // Posts the destroy work to the main thread
            else -> AppUtils.postToMainThread(AdDestroyAction(session, 0))
        }
    }

}
