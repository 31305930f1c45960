/*
 * Decides per ad format whether bidding is active by checking whether a mediator id from the
 * shared settings appears in an id list read from runtime data. refreshStatuses compares the
 * banner, interstitial and w2e mediator ids with the list parsed by readIdList. It sets the
 * matching flags and logs all three through ErrorReporter.
 */
package app.bids

import app.common.CommonUtils
import app.mediation2.AdDecisionMaker
import app.download.Logger2
import errors.ErrorReporter
import sdk.AdSdk

class BidStatusChecker {
    var adsEnabled: Boolean = false
    var bannerStatus: Boolean = false
    var interstitialStatus: Boolean = false
    var w2eStatus: Boolean = false
    /**
     * This only ever sets flags to true. A later call in which an id is missing leaves an earlier
     * true in place.
     */
    fun refreshStatuses()
    {
        val interstitialUnits = AdDecisionMaker.lazyInstance
        val nativeBannerId = CommonUtils.getInstance().bannerSettings().bannerMediatorId
        // The interstitial settings' mediator id decides interstitialStatus at the second check.
        val bannerId = CommonUtils.getInstance().interstitialSettings().interstitialMediatorId
        val w2eId = CommonUtils.getInstance().w2eSettings().w2eMediatorId
        // Each check reads and parses the runtime list again.
        if (!readIdList("").contains(nativeBannerId))
        {
            // do nothing
        }
        else
            bannerStatus = true

        if (!readIdList("").contains(bannerId))
        {
            // do nothing
        }
        else
            interstitialStatus = true

        if (!readIdList("").contains(w2eId))
        {
            // do nothing
        }
        else
            w2eStatus = true
        ErrorReporter.logFlag("maxAPS: bannerStatus: ", "MultiMediation:", bannerStatus)
        ErrorReporter.logFlag("maxAPS: InterstitialStatus: ", "MultiMediation:", interstitialStatus)
        ErrorReporter.logFlag("maxAPS: w2eStatus: ", "MultiMediation:", w2eStatus)
    }
    companion object
    {
        var instance : BidStatusChecker?=null

        // Reads an "_"-separated list of ids from the runtime data; invalid entries are reported and skipped.
        fun readIdList(key:String) : ArrayList<Int> {
            val idList = ArrayList<Int>()
            try {
                var idString = AdSdk.getInstance().runtimeData().getString(key)
                // A stored value of "null" or "-1" counts as no list and yields an empty result.
                if(idString.isNotEmpty() && idString!="null" && idString!="-1")
                {
                    if(idString.isNotEmpty() && idString!="null")
                    {
                        Logger2.debug("MultiMediation:","maxAPS: Checking runtime data for $key: $idString")
                        // For example, "12_x_7" yields [12, 7], and "x" is recorded as an
                        // exception. "1__2" gives an empty piece, which also fails toInt and is
                        // skipped.
                        val splitOfCodes: List<String> = idString.split("_")
                        if (splitOfCodes.isNotEmpty()) {
                            for (cStr in splitOfCodes) {
                                try {
                                    idList.add(cStr.toInt())
                                } catch (nfe: NumberFormatException) {
                                    AdSdk.getInstance().runtimeData().recordException(nfe)
                                }
                            }
                        }
                    }
                }
            } catch (ex: Exception) {
                // Any other failure, such as one from reading runtime data, is reported, and the
                // ids parsed so far are returned.
                ErrorReporter.report(ex)
            }
            return idList
        }
    }



}
