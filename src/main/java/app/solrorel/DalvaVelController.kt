/*
 * Coordinates ads for one network code through a primary instance built at construction and an
 * optional secondary instance. The show methods for slots 1 and 3 look up a placement id, prefer a
 * loaded primary over a loaded secondary, and report the chosen instance's requestId to the
 * listener. notifyLoss picks which loaded instance to drop, records the winning price on it, and
 * hands it to destroyRequest, which logs and destroys it. The show, loss and destroy methods all
 * return false when the primary is null.
 */
package app.solrorel

import app.admon2.MultiMediationTracker
import app.ads.config.AdUnitIds
import app.download.Logger2 as Logger
import app.download.AdInitializer as NumberUtils
import app.inmobi.AdmobNetwork
import app.inmobi.BidmachineNetwork
import app.inmobi.InMobiAdapter
import app.inmobi.DalvaVelBridge
import app.mediation3.AdBridge

class DalvaVelController(val listener: AdBridge, val network: String) {
    /**
     * Built once from network; stays null for an unrecognized code or when construction throws.
     */
    val primaryInstance: DalvaVelBridge? = createAdInstance()
    /**
     * No method here assigns this, so it stays null unless a caller sets it.
     */
    var secondaryInstance: DalvaVelBridge? = null


    var isShowing: Boolean = false
    var isPending = false
    var isRequested = false

    /**
     * Maps the network code to a new adapter whose requestId starts at -1; an unknown code gives
     * null, and an exception thrown during construction is logged and also gives null.
     */
    fun createAdInstance(): DalvaVelBridge? {
        try {
            return when (network) {
                "im" -> InMobiAdapter().apply {
                    requestId = -1
                }
                "bd" -> BidmachineNetwork().apply {
                    requestId = -1
                }
                "am" -> AdmobNetwork().apply {
                    requestId = -1
                }
                else -> null
            }
        } catch (e: Exception) {
            Logger.errorWithException("DalvaVel:", "Exception occurred", e)
            return null
        }
    }
    /**
     * The key joins the value returned by f() with a fixed suffix, e.g. 7 becomes "7_0"; network
     * picks the table, and an unknown code or absent key gives null.
     */
    fun getPlacementMap(): Map<Int, String>? {
        val placement = com.google.android.gms.measurement.internal.a_2.f()
        val placementIndex = "${placement}_${0}"

        return when (network) {
            "im" -> AdUnitIds.unitIdsByPlacement[placementIndex]
            "bd" -> AdUnitIds.bidderUnitIds[placementIndex]
            "am" -> AdUnitIds.admobUnitIds[placementIndex]
            else -> null
        }
    }
    /**
     * Null when either the table or its entry for placement is missing.
     */
    fun getPlacementId(placement: Int): String? {
        val map = getPlacementMap()
        return map?.get(placement)
    }

    /**
     * Shows slot 1 with a non-blank placement id; if neither instance is loaded it returns false
     * without calling the listener.
     */
    fun showFirst(): Boolean {
        primaryInstance ?: run {
            Logger.debug(
                "DalvaVel:", "1: $network: show: primary ad object is null, returning..")
            return false
        }
        val instance = primaryInstance
        var success = false
        try {
            val placementId = getPlacementId(1)
            if (placementId.isNullOrBlank()) {
                Logger.debug(
                    "DalvaVel:", "1: $network: show: invalid network placement id, returning..")
                return false
            }
            if (instance?.isLoaded(1) == true) { // primary instance is loaded
                Logger.debug(
                    "DalvaVel:", "1: $network: show: sending request to primary instance.")
                success = instance.canShow(placementId)
                // The listener hears of the request even when canShow returned false.
                listener.onAdRequest(instance.requestId, 1, placementId)
            } else if (secondaryInstance?.isLoaded(1) == true) {
                Logger.debug(
                    "DalvaVel:", "1: $network: show: sending request to second instance.")
                success = secondaryInstance!!.canShow(placementId)
                listener.onAdRequest(
                    secondaryInstance!!.requestId,
                    1, placementId
                )
            }
        } catch (e: Exception) {
            Logger.errorWithException("DalvaVel:", "Exception occurred", e)
            success = false
        }
        return success
    }

    /**
     * Picks the instance to drop: with no secondary, the primary only if loaded; with both loaded,
     * the cheaper one, e.g. primary 2.0 and secondary 1.5 picks the secondary, while a tie keeps
     * the primary; with one loaded, that one.
     */
    fun notifyLoss(
            requestId: Int, winnerNetwork: String,
            price: Double, eventData: LinkedHashMap<String, Any?>): Boolean {
        var inst: DalvaVelBridge? = primaryInstance ?: return false
        Logger.debug("DalvaVel:", "$requestId: $network: sending loss notification to network.")
        Logger.debug("DalvaVel:", "$requestId: $network: Getting instance to destroy.")
        if (secondaryInstance == null) {
            if (!inst!!.isLoaded(requestId)) {
                inst = null
            }
        } else {
            val isInst01Loaded = inst!!.isLoaded(requestId)
            val isInst02Loaded = secondaryInstance!!.isLoaded(requestId)
            if (isInst01Loaded && isInst02Loaded) {
                val inst01Price = inst.getPrice(requestId)
                val inst02Price = secondaryInstance!!.getPrice(requestId)
                if (inst01Price > inst02Price) {
                    inst = secondaryInstance
                }
            } else if (!isInst01Loaded) {
                inst = if (isInst02Loaded) secondaryInstance else null
            }
        }
        if (inst == null) {
            return false
        }
        // Full network name of the winner
        val winnerName = when (winnerNetwork) {
            "im" -> "inmobi"
            "bd" -> "bidmachine"
            "ap" -> "applovin"
            else -> winnerNetwork
        }
        // A winner from another network is recorded under its full name; when the winner code
        // equals this network, a fixed name is recorded instead.
        if (winnerNetwork != network) {
            inst.setPrice(winnerName, requestId, price)
        } else {
            inst.setPrice("applovin", requestId, price)
        }
        Logger.debug("DalvaVel:", "$requestId: $network: destroying request.")
        // Passing the chosen instance's requestId makes destroyRequest act on that same instance,
        // and true for bidPresent makes it log the destroy event.
        val status = destroyRequest(requestId, true, eventData, inst.requestId)
        return status
    }



    /**
     * Resolves instReqId to the primary first, then the secondary, so if both hold the same
     * requestId the primary wins; returns false on no match or an exception.
     */
    fun destroyRequest( requestId: Int, bidPresent: Boolean,
            eventData: LinkedHashMap<String, Any?>, instReqId: Int): Boolean {
        val primaryInst = primaryInstance ?: return false
        try {
            var instance: DalvaVelBridge? = primaryInst
            if (instance != null && instance.requestId != instReqId) {
                instance = if (secondaryInstance != null
                    && secondaryInstance!!.requestId == instReqId) secondaryInstance else null
            }
            if (instance != null) {
                if (bidPresent) {
                    // eventData is the caller's map and is filled in place.
                    eventData["network"] = network
                    val price = instance.getPrice(requestId)
                    // The price is scaled by 1000 before formatting, e.g. 0.0025 becomes 2.5.
                    eventData["current_used_cpm"] = NumberUtils.formatDecimal(price * 1000L)
                    eventData["requestId"] = instance.requestId.toString()
                    val tracker: MultiMediationTracker? = MultiMediationTracker.instance
                    // Without a tracker instance the event is skipped, but the destroy still
                    // happens.
                    tracker?.logEvent("destroy", requestId, eventData)
                }
                // destroy instance
                instance.destroy(requestId)
                return true
            }
        } catch (e: Exception) {
            Logger.errorWithException("DalvaVel:", "Exception occurred", e)
        }
        return false
    }

    /**
     * Same flow as showFirst for slot 3, but the result comes from isReady instead of canShow.
     */
    fun showThird(): Boolean {
        primaryInstance ?: run {
            Logger.debug(
                "DalvaVel:", "3: $network: show: primary ad object is null, returning..")
            return false
        }
        var success = false
        try {
            val placementId = getPlacementId(3)
            if (placementId.isNullOrBlank()) {
                Logger.debug(
                    "DalvaVel:", "3: $network: show: invalid network placement id, " +
                            "returning..")
                return false
            }
            if (primaryInstance!!.isLoaded(3)) {
                Logger.debug("DalvaVel:", "3: $network: show: sending request to primary instance.")
                success = primaryInstance!!.isReady(placementId)
                listener.onAdRequest(
                    primaryInstance!!.requestId,
                    3, placementId
                )
            } else if (secondaryInstance != null && secondaryInstance!!.isLoaded(3)) {
                Logger.debug("DalvaVel:", "3: $network: show: sending request to second instance.")
                success = secondaryInstance!!.isReady(placementId)
                listener.onAdRequest(secondaryInstance!!.requestId,
                    3, placementId)
            }
        } catch (e: Exception) {
            Logger.errorWithException("DalvaVel:", "Exception occurred", e)
            success = false
        }
        return success
    }

    companion object {
        @JvmField
        var sharedListener: AdBridge? = null

    }
}
