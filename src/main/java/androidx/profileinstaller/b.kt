/*
 * Runs one of several context-bound tasks picked by b. Case 0 hands case 1 to a new executor with
 * at most one thread, case 1 writes the profile, and cases 2 to 9 pass the context to SDK helpers.
 * Any other value prunes expired entries from AdManager's ad cache: it snapshots them under the
 * cacheAds lock, removes them in a second locked step, destroys their banner or native views,
 * calls loadCacheAd for each entry and then saves the cache.
 */
package androidx.profileinstaller

import android.content.Context
import android.view.ViewGroup

import com.adjust.sdk.SharedPreferencesManager
import com.inmobi.media.Tc_2
import com.inmobi.media.aa_2
import com.pubmatic.sdk.common.utility.POBSharedPreferenceUtil
import com.smaato.sdk.core.openmeasurement.OMViewabilityPlugin

import io.bidmachine.SessionManager

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import net.pubnative.lite.sdk.vpaid.utils.FileUtils

import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd

import app.ads8.AdManager
import app.ads8.AdSelector
import app.ads8.CacheAd

/** Runs one of several context-bound tasks, selected by [b]. */
class b(
    @JvmField val c: Context,
    @JvmField val b: Int
) : Runnable {

    override fun run() {
        when (b) {
            0 -> {
                // Core size 0 and keep-alive 0 let the only worker exit once the write is done.
                ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
                    .execute(b(c, 1))
            }
            1 -> {
                // Writes on this thread with no diagnostics and without forcing a rewrite.
                ProfileInstaller.writeProfile(c)
            }
            2 -> SharedPreferencesManager.getDefaultInstance(c).setSendingReferrersAsNotSent()
            3 -> POBSharedPreferenceUtil.b(c)
            4 -> OMViewabilityPlugin.e(c)
            5 -> SessionManager.a(c)
            6 -> FileUtils.a(c)
            7 -> Tc_2.d(c)
            8 -> Tc_2.b(c)
            9 -> aa_2.a(c)
            else -> {
                // Takes the expired entries out of the ad cache and releases their ads.
                val copy: ArrayList<CacheAd> = synchronized(AdManager.cacheAds) {
                    ArrayList<CacheAd>().apply {
                        for (i in AdManager.cacheAds) {
                            // Only entries already past expiry are taken: expiryTime 1000 at clock
                            // 1001 is taken, 1001 is kept.
                            if (i.expiryTime < System.currentTimeMillis()) add(i)
                        }
                    }
                }
                // Entries added between the two locked blocks stay, since removeAll drops only the
                // snapshot's entries.
                synchronized(AdManager.cacheAds) {
                    AdManager.cacheAds.removeAll(copy)
                }
                for (cacheAd in copy) {
                    if (cacheAd.ad is ViewGroup) {
                        synchronized(AdManager.sspMap) {
                            // With no SSP in sspMap, the destroy is skipped but the entry is still
                            // reloaded.
                            AdManager.sspMap[cacheAd.ssp]?.destroyBannerAd(cacheAd.ad)
                        }
                    }
                    if (cacheAd.ad is CrackleNativeAd) {
                        synchronized(AdManager.sspMap) {
                            AdManager.sspMap[cacheAd.ssp]?.destroyNativeAd(cacheAd.ad as CrackleNativeAd)
                        }
                    }
                    // Called for each expired entry, whatever its ad type.
                    AdSelector.loadCacheAd(cacheAd.adUnitInfo, c)
                }
                AdManager.saveCache(c)
            }
        }
    }
}
