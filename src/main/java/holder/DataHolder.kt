package holder

import mediationdata.MediationData
import tracking.TrackingManager

/** The mediation's data kept between sessions; kind 18 holds the MAX path's [MediationData]. */
class DataHolder(val kind: Int) {
    var data: Any? = if (kind == 18) MediationData() else null

    /** A banner click, tracked under "ad_tracking_max" as a banner event (for example "banner_click"). */
    fun trackBannerClick(event: String) {
        TrackingManager.instance.track("ad_tracking_max", "banner", event, "", "", "", "")
    }
}
