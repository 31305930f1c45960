/*
 * Listens for network changes from ConnectivityManager; on each network loss it logs and tells
 * every registered controller's fullScreenSharedConnector that the connection was lost.
 */
package app.state2

import ad.overlay.BaseViewController
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.draratix.android.sdk.utility.DraraTixLog

internal class ConnectivityObserver(val context: Context): ConnectivityManager.NetworkCallback(), ConnectivityListener
{
    // A HashSet, so a controller added twice is still notified only once per loss.
    val listeners = HashSet<BaseViewController>()

    override fun onAvailable(network: Network)
    {
        for (listener in listeners)
        {
        }
    }

    override fun onLost(network: Network)
    {
        // With no listeners registered, nothing is logged either.
        for (listener in listeners)
        {
            DraraTixLog.d("No internet connection detected.")
            listener.fullScreenSharedConnector.handleConnectionLost()
        }
    }
}
