/*
 * Runs one action chosen by the kind number, using the target fixed at construction and the
 * argument passed in. Most kinds bind a query object's fields into a SQLDelight prepared
 * statement, in the positional order its SQL expects, and one maps a cursor row through a
 * function. The rest pass the two values on to other code: storing a loaded banner view, clearing
 * a failed-initialization flag, describing an ad decision, pausing audio, starting a suspend batch
 * read in the caller's coroutine, and rendering a type projection as text.
 */
package app.ads.callbacks

import ads.metrics.AggregatedGameDataQuery
import ads.metrics.AggregatedImpressionLifetimeQuery
import ads.metrics.AggregatedImpressionQuery
import ads.metrics.AllRowsQuery
import ads.metrics.GetDataQuery
import ads.metrics.ImpressionLevelQuery
import ads.metrics.LatestNDaysAggregatedImpressionQuery
import ads.metrics.LatestNDaysGameDataQuery
import ads.metrics.ParameterizedAverageRevenueQuery

import android.view.View

import app.admon2.MultiMediationTracker
import app.ads.mediation2.CustomBannerAd
import app.download.Logger2
import app.interstitial.AppUtils
import audio.AudioPlayerController

import customadapter.AdMobListeners
import ads.mediation2.AdmonMediation

import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.ironsource.mg
import com.ironsource.sdk.controller.v_2
import com.renlarix.sdk.RenlaRixImpl
import com.renlarix.sdk.exception.Either
import com.moloco.sdk.acm.db.g_2
import com.ogury.ad.internal.g4_2
import com.ogury.ad.internal.j4_2
import com.ogury.ad.internal.s6
import com.ogury.ad.internal.z7_2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

import app.cash.sqldelight.db.SqlCursor as CursorReader
import app.cash.sqldelight.db.SqlPreparedStatement as StatementBinding

import org.json.JSONArray

// Handles one of several merged single-argument callbacks bound to a target, chosen by kind.
class StatementBinder(val target: Any?, val kind: Int) : (Any?) -> Any? {
    /**
     * Branches cast target and argument themselves, so a kind built with the wrong target type
     * fails with ClassCastException on the first call, not at construction.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Kinds 0 to 2, 26 and 27 return whatever the called function returns.
        0 -> {
            g4_2.a(target as g4_2, p1 as JSONArray)
        }

        1 -> {
            j4_2.a(target as j4_2, p1 as com.ogury.ad.internal.h)
        }

        2 -> {
            s6.a(target as s6, p1 as z7_2.e_2)
        }

        3 -> {
            // Bind indexes are zero-based and must follow the statement's placeholder order; kind
            // 5 binds the same GetDataQuery fields in the reverse order, key last, so these two
            // kinds serve statements with different parameter layouts.
            p1 as StatementBinding
            val q = target as GetDataQuery
            p1.bindString(0, q.key)
            p1.bindLong(1, q.midNightTimeStamp)
            Unit
        }

        // Kinds 4, 13 and 19 bind only defaultLimit at index 0, and kinds 6 and 8 do the same with
        // timeStamp.
        4 -> {
            (p1 as StatementBinding).bindLong(0, (target as AllRowsQuery).defaultLimit)
            Unit
        }

        5 -> {
            p1 as StatementBinding
            val q = target as GetDataQuery
            p1.bindLong(0, q.midNightTimeStamp)
            p1.bindString(1, q.key)
            Unit
        }

        6 -> {
            (p1 as StatementBinding).bindLong(0, (target as AggregatedGameDataQuery).timeStamp)
            Unit
        }

        7 -> {
            p1 as StatementBinding
            val q = target as LatestNDaysGameDataQuery
            p1.bindLong(0, q.startTimeStamp)
            p1.bindLong(1, q.endTimeStamp)
            Unit
        }

        8 -> {
            (p1 as StatementBinding).bindLong(0, (target as AggregatedGameDataQuery).timeStamp)
            Unit
        }

        9 -> {
            p1 as CursorReader
            // Columns are read by position, 0 as Double and 1 and 2 as Long, each possibly null,
            // and passed unchanged to the three-argument function held as target, whose result is
            // returned.
            val str = p1.getDouble(0)
            val cnt = p1.getLong(1)
            val avgMs = p1.getLong(2)
            (target as (Any?, Any?, Any?) -> Any?)(str, cnt, avgMs)
        }

        10 -> {
            p1 as StatementBinding
            val q = target as AggregatedImpressionQuery
            p1.bindLong(0, q.midNightTimestamp)
            p1.bindLong(1, q.adType)
            p1.bindLong(2, q.gamePlacement)
            p1.bindLong(3, q.mediationSource)
            p1.bindString(4, q.adUnitName)
            Unit
        }

        11 -> {
            p1 as StatementBinding
            val q = target as LatestNDaysAggregatedImpressionQuery
            // Each filter value is bound at two consecutive indexes, so the statement must use
            // adType, gamePlacement and mediationSource twice each, in that order, before the
            // timestamps at 6 and 7; kinds 12, 15 to 18 and 20 use the same doubled layout.
            p1.bindLong(0, q.adType)
            p1.bindLong(1, q.adType)
            p1.bindLong(2, q.gamePlacement)
            p1.bindLong(3, q.gamePlacement)
            p1.bindLong(4, q.mediationSource)
            p1.bindLong(5, q.mediationSource)
            p1.bindLong(6, q.startTimeStamp)
            p1.bindLong(7, q.endTimeStamp)
            Unit
        }

        12 -> {
            p1 as StatementBinding
            val q = target as AggregatedImpressionLifetimeQuery
            p1.bindLong(0, q.adType)
            p1.bindLong(1, q.adType)
            p1.bindLong(2, q.gamePlacement)
            p1.bindLong(3, q.gamePlacement)
            p1.bindLong(4, q.mediationSource)
            p1.bindLong(5, q.mediationSource)
            Unit
        }

        13 -> {
            (p1 as StatementBinding).bindLong(0, (target as AllRowsQuery).defaultLimit)
            Unit
        }

        14 -> {
            p1 as StatementBinding
            val q = target as ImpressionLevelQuery
            // Unlike kinds 15 to 17, which take the same ImpressionLevelQuery, this binds each
            // filter once, so it serves a statement with four placeholders.
            p1.bindLong(0, q.adType)
            p1.bindLong(1, q.gamePlacement)
            p1.bindLong(2, q.mediationSource)
            p1.bindLong(3, q.timeStamp)
            Unit
        }

        15 -> {
            p1 as StatementBinding
            val q = target as ImpressionLevelQuery
            p1.bindLong(0, q.adType)
            p1.bindLong(1, q.adType)
            p1.bindLong(2, q.gamePlacement)
            p1.bindLong(3, q.gamePlacement)
            p1.bindLong(4, q.mediationSource)
            p1.bindLong(5, q.mediationSource)
            p1.bindLong(6, q.timeStamp)
            Unit
        }

        16 -> {
            p1 as StatementBinding
            val q = target as ImpressionLevelQuery
            p1.bindLong(0, q.adType)
            p1.bindLong(1, q.adType)
            p1.bindLong(2, q.gamePlacement)
            p1.bindLong(3, q.gamePlacement)
            p1.bindLong(4, q.mediationSource)
            p1.bindLong(5, q.mediationSource)
            p1.bindLong(6, q.timeStamp)
            Unit
        }

        17 -> {
            p1 as StatementBinding
            val q = target as ImpressionLevelQuery
            p1.bindLong(0, q.adType)
            p1.bindLong(1, q.adType)
            p1.bindLong(2, q.gamePlacement)
            p1.bindLong(3, q.gamePlacement)
            p1.bindLong(4, q.mediationSource)
            p1.bindLong(5, q.mediationSource)
            p1.bindLong(6, q.timeStamp)
            Unit
        }

        18 -> {
            p1 as StatementBinding
            val q = target as ParameterizedAverageRevenueQuery
            p1.bindLong(0, q.adType)
            p1.bindLong(1, q.adType)
            p1.bindLong(2, q.gamePlacement)
            p1.bindLong(3, q.gamePlacement)
            p1.bindLong(4, q.mediationSource)
            p1.bindLong(5, q.mediationSource)
            p1.bindLong(6, q.limit)
            p1.bindLong(7, q.minimumCount)
            p1.bindLong(8, q.applyMultiplier)
            Unit
        }

        19 -> {
            (p1 as StatementBinding).bindLong(0, (target as AllRowsQuery).defaultLimit)
            Unit
        }

        20 -> {
            p1 as StatementBinding
            val q = target as AggregatedImpressionLifetimeQuery
            p1.bindLong(0, q.adType)
            p1.bindLong(1, q.adType)
            p1.bindLong(2, q.gamePlacement)
            p1.bindLong(3, q.gamePlacement)
            p1.bindLong(4, q.mediationSource)
            p1.bindLong(5, q.mediationSource)
            Unit
        }

        21 -> {
            // The argument is used only as a null check: a null throws NullPointerException before
            // the target function runs, and otherwise the target's result is returned.
            p1!!
            (target as () -> Any?)()
        }

        22 -> {
            val view = p1 as View
            Logger2.debug("customAdapter: ", "AdMob Banner: Ad loaded successfully, view received")
            val ad = target as CustomBannerAd
            // The view is stored on every call, but the success callback runs only while
            // isAdLoaded is false, so later calls just replace bannerView.
            ad.bannerView = view
            Logger2.debug("customAdapter: ", "AdMob Banner: View set successfully")
            if (!ad.isAdLoaded) {
                ad.isAdLoaded = true
                // The callback from onSuccess is kept both on the ad and in the shared
                // AdMobListeners field, so that field holds the callback of whichever ad reported
                // success most recently.
                val result = ad.loadCallback.onSuccess(ad) as MediationBannerAdCallback
                ad.bannerCallback = result
                AdMobListeners.bannerCallback = result
            }
            Unit
        }

        23 -> {
            // On initialization failure, initInProgress is cleared before the error is logged, so
            // the flag does not stay set after the failed attempt.
            val e = p1 as Exception
            (target as AdmonMediation).initInProgress = false
            Logger2.error(
                "AdmonMediation:",
                "initialize: SDK Initialization failed",
                e
            )
            Unit
        }

        24 -> {
            val p = p1 as Pair<*, *>
            // For example, Pair(2, "banner") gives "banner:" followed by describe(2); a null
            // second element becomes the text null, because String? plus concatenates it.
            val index = (p.first as Number).toInt()
            (p.second as String?) + ":" + (target as MultiMediationTracker).getAdDecisionMaker().describe(index)
        }

        25 -> {
            val b = p1 as Boolean
            val a = target as AudioPlayerController
            // True pauses the media player directly and does nothing when it is null; false goes
            // through pauseOnFocusLoss instead.
            if (b) {
                a.mediaPlayer?.pause()
            } else {
                a.pauseOnFocusLoss()
            }
            Unit
        }

        26 -> {
            v_2.l(target as v_2, p1 as mg)
        }

        27 -> {
            RenlaRixImpl.a(target as RenlaRixImpl, p1 as Either)
        }

        28 -> {
            // The batch is read in the caller's coroutine: p1 is its continuation.
            val continuation = p1 as Continuation<Any?>
            // startCoroutineUninterceptedOrReturn runs loadEventBatch at once on the current
            // thread and returns the batch if it finishes without suspending; otherwise it returns
            // COROUTINE_SUSPENDED and resumes the caller's continuation later with the result.
            val dao = target as g_2
            (suspend { AppUtils.loadEventBatch(dao) }).startCoroutineUninterceptedOrReturn(continuation)
        }

        else -> {
            val p = p1 as KTypeProjection
            val kv = p.variance
            // A null variance marks a star projection, rendered as a bare asterisk; for a type
            // whose text is T, INVARIANT gives T alone and OUT gives out T.
            if (kv == null) "*" else {
                // The type is rendered with toString (the type reference's own rendering is private
                // to the standard library), and the result gets an "in " or "out " prefix by variance.
                val str = p.type.toString()
                when (kv) {
                    KVariance.INVARIANT -> str
                    KVariance.IN -> "in $str"
                    KVariance.OUT -> "out $str"
                }
            }
        }
    }

}
