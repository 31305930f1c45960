/*
 * Runs one of several cleanup or persistence actions, chosen by the integer kind given at
 * construction. Kinds 0 to 3 tear down ad objects from different ad libraries held in target and
 * swallow any error. Kind 4 writes the current SDK state into the given preferences, and any other
 * kind writes an empty bid list. Only kind 4 and the fallback read the preferences argument, and
 * both require it to be non-null.
 */
package ads

import android.view.ViewGroup
import androidx.datastore.preferences.core.MutablePreferences
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAdView
import com.mbridge.msdk.out.MBBannerView
import tech.jalvalor.core_sdk.core.SdkDataRepository
import tech.jalvalor.core_sdk.core.BidInfo
import tech.jalvalor.core_sdk.core.BidInfoList
import tech.jalvalor.core_sdk.core.EventBatch
import tech.jalvalor.core_sdk.core.FrequencyCapStore
import tech.jalvalor.core_sdk.core.ItemList
import tech.jalvalor.core_sdk.core.BidCache
import tech.jalvalor.core_sdk.core.UserData
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbBannerView
import app.ads8.AdStatsRecorder
import app.ads8.AdCacheRegistry
import app.ads8.AdManager

/**
 * target may be the ad object itself or a container whose first child is one, so branches 1 to 3
 * check both.
 */
class AdCleanupContinuation(private val kind: Int, private val target: Any?) {
    fun run(mutablePreferences: MutablePreferences? = null) {
        when (kind) {
            0 -> {
                try {
                    val t = target
                    if (t is InneractiveAdSpot) t.destroy()
                } catch (_: Throwable) {
                }
            }
            1 -> {
                try {
                    val t = target
                    if (t is ViewGroup) {
                        // getChildAt(0) returns null on an empty ViewGroup, so the type check
                        // below just fails and only the container itself is tested.
                        val child = t.getChildAt(0)
                        if (child is CrackleRtbBannerView) child.destroy()
                        if (t is CrackleRtbBannerView) t.destroy()
                    }
                } catch (_: Throwable) {
                }
            }
            2 -> {
                try {
                    val t = target
                    if (t is ViewGroup) {
                        val child = t.getChildAt(0)
                        if (child is MBBannerView) child.release()
                        if (t is MBBannerView) t.release()
                    }
                } catch (_: Throwable) {
                }
            }
            3 -> {
                try {
                    val t = target
                    if (t is ViewGroup) {
                        val child = t.getChildAt(0)
                        if (child is AdManagerAdView) child.destroy()
                        // Both Google ad view types are tried on the child and on the container,
                        // so whichever one the caller passed is destroyed.
                        if (child is NativeAdView) child.destroy()
                        if (t is AdManagerAdView) t.destroy()
                        if (t is NativeAdView) t.destroy()
                    }
                } catch (_: Throwable) {
                }
            }
            4 -> {
                // Persists the current SDK state into the preferences
                val prefs = mutablePreferences!!
                // User data and the event batch are written on every run, even when empty, unlike
                // the keys below, which are removed when there is nothing to store.
                prefs[SdkDataRepository.userInfoKey] = SdkDataRepository.jsonParser.encodeToString(UserData.serializer(), AdManager.userData)
                prefs[SdkDataRepository.sdkDataKey] = SdkDataRepository.jsonParser.encodeToString(EventBatch.serializer(), AdStatsRecorder.data)
                // Entries without any recorded count are not stored
                val server = AdStatsRecorder.summary.copy(items = AdStatsRecorder.summary.items.filter { it.priority != 0 || it.retries != 0 })
                // An empty filtered list removes the key instead of storing an empty list, so a
                // later read finds no entry.
                if (server.items.isEmpty()) prefs.remove(SdkDataRepository.serverDataKey)
                else prefs[SdkDataRepository.serverDataKey] = SdkDataRepository.jsonParser.encodeToString(ItemList.serializer(), server)
                // Locks on the store itself while its events are checked and encoded; this only
                // guards against writers that lock on the same object.
                synchronized(AdCacheRegistry.frequencyCapStore) {
                    if (AdCacheRegistry.frequencyCapStore.events.isEmpty()) prefs.remove(SdkDataRepository.freqCapKey)
                    else prefs[SdkDataRepository.freqCapKey] = SdkDataRepository.jsonParser.encodeToString(FrequencyCapStore.serializer(), AdCacheRegistry.frequencyCapStore)
                }
                // Only enabled bids with a String payload are kept; for example, of three cached
                // bids where one is disabled and one has a non-String payload, one BidInfo is
                // stored.
                val list = BidCache.cacheBidSet.mapNotNull { b -> if (b.enabled && b.payload is String) BidInfo(b.label, b.name, b.payload as String, b.price, b.expiresAt) else null }
                if (list.isEmpty()) prefs.remove(SdkDataRepository.inAppSspKey)
                else prefs[SdkDataRepository.inAppSspKey] = SdkDataRepository.jsonParser.encodeToString(BidInfoList.serializer(), BidInfoList(list))
                // dataKey is cleared on every kind 4 run, after the other keys are written.
                prefs.remove(SdkDataRepository.dataKey)
            }
            else -> {
                // For any kind other than 0 to 4, the stored bid list is overwritten with an empty
                // one, whereas kind 4 removes the key when the list is empty.
                val prefs = mutablePreferences!!
                prefs[SdkDataRepository.inAppSspKey] = SdkDataRepository.jsonParser.encodeToString(BidInfoList.serializer(), BidInfoList())
            }
        }
    }
}
