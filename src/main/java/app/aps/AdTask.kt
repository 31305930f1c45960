/*
 * Runs one of many ad, reporting and job operations, chosen by an integer kind, on a target object
 * with one argument. For rewarded ads, kind 3 creates a MAX rewarded ad and sets its floor and
 * listeners. When the checker's w2eStatus is set, it posts kind 0 to the UI thread. Kind 0 asks
 * APS for a video bid once per ad unit and falls back to a plain load whenever bidding is off,
 * unconfigured or fails. Kind 2 shows the ad. The other kinds forward target and argument to
 * static helpers or listeners.
 */
package app.aps

import ads.mediation2.ActivityHolder
import ads.rewarded3.MaxRewardedController
import ad.model.AdUnitData
import android.app.Activity
import android.app.job.JobParameters
import android.content.Context
import android.util.Log
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import app.adapters.ApsAdapter
import app.adapters.ApsCallback
import app.bids.BidStatusChecker
import app.bids.RewardedBidCallback
import app.counters.ApsCounter
import app.download.Logger2
import errors.ErrorReporter
import app.events.ApsEventTask
import app.handlers2.ApsListener
import app.results.ApsResult
import app.sensor.AppUtils
import app.transport.ApsRequest
import app.transport.ApsSender
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import com.applovin.mediation.ads.MaxRewardedAd
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import io.bidmachine.E0_2
import io.bidmachine.ads.networks.gam_dynamic.K_2
import io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.c_2
import io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.d_2
import io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.h
import io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.i
import io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.l_2
import io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.m_2
import io.bidmachine.protobuf.Waterfall
import net.pubnative.lite.sdk.analytics.ReportingController
import net.pubnative.lite.sdk.analytics.ReportingEvent
import net.pubnative.lite.sdk.analytics.tracker.ReportingTracker
import net.pubnative.lite.sdk.mraid.nativefeature.MRAIDNativeFeatureProvider

/**
 * Each kind casts target and argument to its own types, so a caller must pair the kind with
 * matching objects or run() throws ClassCastException.
 */
class AdTask(val kind: Int, val target: Any?, val argument: Any?) : Runnable {

    override fun run() {

        when(kind) {
            0 -> {

                // The shared checker is created on first use, so this branch works even when
                // nothing has set it up beforehand.
                if (BidStatusChecker.instance == null) {
                    BidStatusChecker.instance = BidStatusChecker()
                }
                val bidStatusChecker = BidStatusChecker.instance!!

                // When the bid flag is off, the ad loads at once with no bid request, and the
                // cache below is neither read nor marked.
                if (!bidStatusChecker.adsEnabled) {
                    Logger2.debug("MultiMediation:", "maxAPS: Rewarded - APS not initialized yet, loading without APS")
                    (target as MaxRewardedAd).loadAd()
                    return
                }

                val uid = (target as MaxRewardedAd).adUnitId
                val rewardedApsCache = argument as RewardedApsCache

                // A missing entry or FALSE lets the bid path run; the unit is marked TRUE before
                // any bidding. For example, the first run for unit "A" stores TRUE and requests a
                // bid, and a second run for "A" goes straight to loadAd. The mark stays even when
                // the slot is empty or the request throws, so later runs for that unit skip APS.
                if (rewardedApsCache.requests.get(uid) != java.lang.Boolean.TRUE) {

                    rewardedApsCache.requests.put(uid, java.lang.Boolean.TRUE)

                    val gameId = com.google.android.gms.measurement.internal.a_2.f()

                    val slotId = AppUtils.getGameSpecificValue("APS_REWARDED_VIDEO_SLOT_ID")

                    // An empty slot ID means the game has no APS rewarded slot, so the ad loads
                    // without a bid.
                    if (slotId.isEmpty()) {
                        Logger2.debug("MultiMediation:", "maxAPS: rewarded video slot ID is null for gameId: $gameId, loading without APS")
                        target.loadAd()
                        return
                    }

                    try {
                        // The request is tied to the MAX network and asks for a 320x480 video size
                        // under the configured slot.
                        val nativeAdRequest = DTBAdRequest(DTBAdNetworkInfo(DTBAdNetwork.MAX))

                        nativeAdRequest.setSizes(DTBAdSize.DTBVideo(320, 480, slotId))

                        Logger2.debug("MultiMediation:", "maxAPS: Rewarded - requesting bids with slotId: $slotId, gameId: $gameId, adUnitId: $uid")
                        // The bid result goes to RewardedBidCallback, which holds the ad; this
                        // branch itself never calls loadAd on success.
                        nativeAdRequest.loadAd(RewardedBidCallback(target, 1))
                    } catch (e: Exception) {
                        ErrorReporter.sendException(e)
                        target.loadAd()
                    }
                } else {
                    target.loadAd()
                }
            }
            // The second argument reuses the smart-cast ApsRequest, handing its params and
            // callback to the sender.
            1 -> (target as ApsSender).send(
                    (argument as ApsRequest).params,
                    argument.callback
            )
            2 -> {
                val instance = target as MaxRewardedController
                val activity = argument as Activity?
                try {
                    Logger2.debug("MultiMediation:", "max: rewarded: showing rewarded ad")
                    // With no created ad this is a no-op; a null activity is passed through as is.
                    instance.rewardedAd?.showAd(instance.adUnitName, activity)
                } catch (e: Exception) {
                    // Exceptions while showing are logged and not rethrown, so the posting thread
                    // keeps running.
                    Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
                }
            }
            3 -> {
                val instance = target as MaxRewardedController
                val adUnitData = argument as AdUnitData

                try {
                    // getInstance may give null here; the listener is attached only to a non-null
                    // ad, before any load starts.
                    instance.rewardedAd = MaxRewardedAd.getInstance(
                        adUnitData.adUnitId,
                        ActivityHolder.getInstance().activity
                    )?.apply {
                        setListener(instance.rewardedListener)
                    }

                    // The floor is compared as text, so only the exact string "0.0" skips it.
                    // "0.50" is set as an extra parameter, while "0" or "0.00" would also be set.
                    if (adUnitData.cpmFloor != "0.0") {
                        Logger2.debug("MultiMediation:","max: loadRewardedAd: assigningFloorValue: ${adUnitData.cpmFloor}")
                        instance.rewardedAd?.setExtraParameter("jC7Fp",adUnitData.cpmFloor)
                    }
                    instance.rewardedAd?.setRevenueListener(instance.revenueListener)

                    if (BidStatusChecker.instance == null) {
                        BidStatusChecker.instance = BidStatusChecker()
                    }
                    val bidStatusChecker = BidStatusChecker.instance!!

                    // This gate uses w2eStatus, while kind 0 checks adsEnabled, so the two flags
                    // can differ and kind 0 may still load without a bid.
                    if(bidStatusChecker.w2eStatus && instance.rewardedAd != null){
                        Logger2.debug("MultiMediation:", "max: rewarded: APS enabled, loading APS bids: ${instance.adUnitName}")

                        // Get or create singleton cache instance
                        if (RewardedApsCache.instance == null) {
                            RewardedApsCache.instance = RewardedApsCache()
                        }
                        val rewardedApsCache = RewardedApsCache.instance!!
                        val rewardedAd = instance.rewardedAd!!

                        // Kind 0 runs on the UI thread with the shared cache. If no activity is
                        // held, only a debug log is written and no load starts in this call.
                        ActivityHolder.getInstance().activity?.runOnUiThread(
                                AdTask(
                                        0,
                                        rewardedAd,
                                        rewardedApsCache,
                                )
                        ) ?: Logger2.debug("MultiMediation:","maxAPS: Android context is null, cannot initialize APS")
                    }
                   else{
                        // Reached when w2eStatus is off or the ad is null; the safe call makes a
                        // null ad a no-op.
                        instance.rewardedAd?.loadAd()
                    }

                }catch (e: Exception){
                    // Any exception from creating or configuring the ad is logged and ends this
                    // run.
                    Logger2.errorWithException("MultiMediation:","Exception occurred", e)
                }
            }

            // Kinds 4 to 6 pass the possibly null target and argument unchanged to static
            // functions of the target's class.
            4 -> ReportingController.b((target as ReportingController?), (argument as ReportingEvent?))
            5 -> ReportingController.a((target as ReportingController?), (argument as ReportingTracker?))
            6 -> MRAIDNativeFeatureProvider.b((target as MRAIDNativeFeatureProvider?), (argument as String?))
            7 -> {
                // The count is taken on the thread running this task and passed to the listener
                // synchronously.
                val count = (target as ApsCounter).count()
                (argument as ApsListener).onCountReceived(count)
            }
            // The policy listener is optional; with none set, the violation is dropped. The
            // suppression allows access to the policy's non-public listener field.
            8 -> @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") (target as FragmentStrictMode.Policy).listener?.onViolation(argument as Violation)
            9 -> {
                val violation = argument as Violation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in ${target as String?}", violation)
                // The rethrown violation propagates out of run(), so it ends the thread executing
                // this task, or the app when that thread is the main one.
                throw violation
            }
            // Passing false as wantsReschedule tells the job scheduler that the job is complete
            // and need not run again.
            10 -> (target as JobInfoSchedulerService)
                    .jobFinished(
                            (argument as JobParameters?),
                            false
                    )
            11 -> {
                val adapter = target as ApsAdapter
                val owner = adapter.listener.owner
                val callback = argument as ApsCallback?
                owner.lastCallback = callback
                owner.listeners.sendEvent(25, ApsResult(callback))
            }
            12 -> {
                val adapter = target as ApsAdapter
                val eventCollector = adapter.listener.owner.eventCollector
                // The same time value stamps the report and the event task, so both carry an
                // identical timestamp.
                val eventTime = eventCollector.currentEventTime()
                eventCollector.report(eventTime, 1019, ApsEventTask(eventTime, argument as String?, 6))
            }
            13 -> {
                val adapter = target as ApsAdapter
                val eventCollector = adapter.listener.owner.eventCollector
                val eventTime = eventCollector.currentEventTime()
                // Same pattern as kind 12, with an exception payload and its own event codes.
                eventCollector.report(eventTime, 1030, ApsEventTask(eventTime, argument as Exception?, 18))
            }
            // Kinds 14 to 28 forward to static functions of the target's class. Any kind not
            // matched above, including negative values, falls to the final branch and must carry a
            // matching target and RewardedAd.
            14 -> E0_2.c(
                    (target as E0_2?),
                    (argument as Context?)
            )
            15 -> K_2.c(
                    (target as K_2?),
                    (argument as Waterfall.Configuration.AdUnit?)
            )
            16 -> c_2.b(
                    (target as c_2?),
                    (argument as LoadAdError?)
            )
            17 -> d_2.a(
                    (target as d_2?),
                    (argument as AdValue?)
            )
            18 -> h.a(
                    (target as h?),
                    (argument as AdManagerInterstitialAd?)
            )
            19 -> h.b(
                    (target as h?),
                    (argument as LoadAdError?)
            )
            20 -> i.a(
                    (target as i?),
                    (argument as AdValue?)
            )
            21 -> l_2.b(
                    (target as l_2?),
                    (argument as LoadAdError?)
            )
            22 -> l_2.a(
                    (target as l_2?),
                    (argument as RewardedAd?)
            )
            23 -> m_2.a(
                    (target as m_2?),
                    (argument as AdValue?)
            )
            24 -> io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0.c_2.a(
                    (target as io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0.c_2?),
                    (argument as LoadAdError?)
            )
            25 -> io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0.d_2.a(
                    (target as io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0.d_2?),
                    (argument as AdValue?)
            )
            26 -> io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0.h.b(
                    (target as io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0.h?),
                    (argument as LoadAdError?)
            )
            27 -> io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0.h.a(
                    (target as io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0.h?),
                    (argument as AdManagerInterstitialAd?)
            )
            28 -> io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0.i.a(
                    (target as io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0.i?),
                    (argument as AdValue?)
            )
            else -> io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0.m_2.a(
                    (target as io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0.m_2?),
                    (argument as RewardedAd?)
            )
        }
    }
}
