package adunits

import app.download.Logger2
import com.inmobi.sdk.SdkInitializationListener
import tracking.TrackingManager

/**
 * Kind 8, the MAX custom adapter's external InMobi start: logs and tracks the end of InMobi's
 * init in the same event shape as the other external networks (Fyber, HyBid, BidMachine).
 */
class AdUnitManager(@JvmField val kind: Int) : SdkInitializationListener {

    /** A null error is success; any error is a fail. */
    override fun onInitializationComplete(error: Error?) {
        val result = if (error == null) "success" else "fail"
        Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external: inmobi: init $result" + (error?.let { ": ${it.message}" } ?: ""))
        TrackingManager.instance.track("ps_custom_adapter_external", "", "init_callback", "inmobi", result, "", "", "", "")
    }
}
