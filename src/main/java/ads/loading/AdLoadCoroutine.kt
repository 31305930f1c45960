/*
 * Turns VAST ad markup into a loaded interstitial or rewarded ad and reports the outcome through
 * each ad object's listener, and separately uploads per-channel ad statistics to a server. The
 * four load functions share one path: parse the markup with VastParser, store the result in the
 * ad's vastAd, then either report success or report code 401 and fire the VAST error trackers,
 * with any throwable turned into code 100. The bid-based loaders also keep the BidResponse, set
 * ready and record a load time in seconds, while the direct loaders only notify. The upload reads
 * AdStatsRecorder.data and, after a successful post, marks the sent channels enabled so they are
 * not sent again.
 */
package ads.loading

import android.content.Context
import interstitial.VastParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import sdkdata.BannerAdHandler
import tech.jalvalor.core_sdk.core.Catalog
import tech.jalvalor.core_sdk.core.CatalogItem
import tech.jalvalor.core_sdk.core.CatalogTag
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.core.SdkDataRepository
import tech.jalvalor.core_sdk.network.ApiClient
import tech.jalvalor.core_sdk.network.DataState
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialAd
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialDirect
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedDirect
import tech.jalvalor.cracklertbsdk.renmevel.data.response.BidResponse
import tech.jalvalor.cracklertbsdk.data.AdDataInterstitial
import tech.jalvalor.cracklertbsdk.data.AdDataRewarded
import tech.jalvalor.cracklertbsdk.error.AdError
import tech.jalvalor.cracklertbsdk.vast.VastData
import app.ads8.AdManager
import app.ads8.AdStatsRecorder

/**
 * Parses dd.adm with a parser argument of 5 and, only when a creative is found, keeps the bid and
 * passes its price and currency to the listener.
 */
suspend fun loadRtbInterstitial(context: CrackleRtbInterstitialAd, dd: BidResponse) {
try {
    val a  : VastData
    context.apply {
        a = VastParser(5, dd.adm).fetchWithTimeout()
        context.vastAd = a

        // Playable only with a creative whose media file list is not empty
        if (vastAd?.creative != null && vastAd?.creative?.mediaFiles?.isEmpty() != true) {
            // The check also accepts a null mediaFiles list, because isEmpty() then yields null,
            // which is not true; only a missing creative or an empty list fails.
            context.bidResponse = dd
            ready = true
            context.listener?.onAdLoadSucceeded(AdDataInterstitial(dd.price, dd.cur))
            // This is stored in seconds, as the rewarded load stores loadedAt.
            loadedAtSeconds = System.currentTimeMillis() / 1000
        } else {
            // Code 401 goes to the listener, and to the error URLs in the parsed VAST when there
            // are any.
            listener?.onAdLoadFailed(AdError(401, "No media file"))
            vastAd?.errorUrls?.let { AdManager.fireErrorTrackers(401, it) }
        }
    }
} catch (e: Throwable) {
    // Any throwable from the fetch, the parse or the block above ends here as code 100; if the
    // parser throws, vastAd is left as it was.
    context.listener?.onAdLoadFailed(AdError(100, "Vast parsing failed ."))
}
}

/**
 * Uses the same parse and check as loadRtbInterstitial for markup passed in directly, but it
 * stores no bid, sets no ready flag, records no load time and passes no price to the listener.
 */
suspend fun loadRtbInterstitialDirect(context: CrackleRtbInterstitialDirect, adm: String) {
try {
    val a  : VastData
    context.apply {
        a = VastParser(5, adm).fetchWithTimeout()
        context.vastAd = a

        // Playable only with a creative whose media file list is not empty
        if (vastAd?.creative != null && vastAd?.creative?.mediaFiles?.isEmpty() != true) {
            listener?.onAdLoadSucceeded()
        } else {
            listener?.onAdLoadFailed(AdError(401, "No media file"))
            vastAd?.errorUrls?.let { AdManager.fireErrorTrackers(401, it) }
        }
    }
} catch (e: Throwable) {
    context.listener?.onAdLoadFailed(AdError(100, "Vast parsing failed ."))
}
}

/**
 * Rewarded counterpart of loadRtbInterstitial: it uses parser argument 30 instead of 5, reports
 * the price as AdDataRewarded and keeps the load time in loadedAt.
 */
suspend fun loadRtbRewarded(context: CrackleRtbRewardedAd, dd: BidResponse) {
try {

    context.apply {
        val a = VastParser(30, dd.adm).fetchWithTimeout()
        context.vastAd = a

        // Playable only with a creative whose media file list is not empty
        if (vastAd?.creative != null && vastAd?.creative?.mediaFiles?.isEmpty() != true) {
            bidResponse = dd
            ready = true
            context.listener?.onAdLoadSucceeded(AdDataRewarded(dd.price, dd.cur))
            // Stored in seconds, as the interstitial load stores loadedAtSeconds.
            loadedAt = System.currentTimeMillis() / 1000
        } else {
            listener?.onAdLoadFailed(AdError(401, "No media file"))
            vastAd?.errorUrls?.let { AdManager.fireErrorTrackers(401, it) }
        }
    }
} catch (e: Throwable) {
    context.listener?.onAdLoadFailed(AdError(100, "Vast parsing failed."))
}
}

/**
 * Works like loadRtbInterstitialDirect but with parser argument 30; success only notifies the
 * listener.
 */
suspend fun loadRtbRewardedDirect(context: CrackleRtbRewardedDirect, adm: String) {
try {
    val a  : VastData
    context.apply {
        a = VastParser(30, adm).fetchWithTimeout()
        context.vastAd = a

        // Playable only with a creative whose media file list is not empty
        if (vastAd?.creative != null && vastAd?.creative?.mediaFiles?.isEmpty() != true) {
            listener?.onAdLoadSucceeded()
        } else {
            listener?.onAdLoadFailed(AdError(401, "No media file"))
            vastAd?.errorUrls?.let { AdManager.fireErrorTrackers(401, it) }
        }
    }
} catch (e: Throwable) {
    context.listener?.onAdLoadFailed(AdError(100, "Vast parsing failed."))
}
}


/**
 * Uploads statistics for channels that are not yet enabled, at most once per sync interval, then
 * marks them enabled; any throwable is swallowed.
 */
internal suspend fun saveAdUnitsAndSdkData(context: Context,dataRepository: SdkDataRepository) {
    try {

    // Worked example: with timestamp 1000, now 5000 and syncInterval 5000, 4000 <= 5000, so it
    // returns; only a gap strictly larger than syncInterval goes on.
    if (System.currentTimeMillis() - AdStatsRecorder.data.timestamp <= BannerAdHandler.config.syncInterval) return

    // Channels whose label equals this string are left out of the upload and out of the enabling
    // below, so a later call picks them up once the string differs.
    val rv = AdManager.currentDateString()

    // With geo disabled, every item and tag carries an empty geo; otherwise the country code
    // lookup runs on the IO dispatcher.
    val geo =
        if (BannerAdHandler.config.geoEnabled.not()) ""
        else withContext(Dispatchers.IO) { dataRepository.getCountryCode(context) }

    val channels = AdStatsRecorder.data.items.filter { !it.enabled && it.label != rv }

    // Builds one CatalogItem per placement of each selected channel, sending the placement's
    // stats, start and end triples, weight and duration as strings under the server's field names.
    val units = channels.flatMap { channel ->
        channel.items.map { pl ->
            CatalogItem(
                urlPackage =  context.packageName.toString(),
                appVersion = "1.0.2",
                sdkId = AdStatsRecorder.data.id,
                maxAppVersion = BannerAdHandler.config.maxAppVersion,
                sspId = CrackleSspManager.sspId,
                geo = geo,
                channel = channel.label,
                placement = pl.label,
                qdpi = pl.stats.sum.toString(),
                bsdk = pl.stats.count.toString(),
                bdpi = pl.stats.errors.toString(),
                bfill = pl.stats.minimum.toString(),
                qmxd = pl.start.first.toString(),
                bmxd = pl.start.second.toString(),
                qmnd = pl.start.third.toString(),
                qht = pl.end.first.toString(),
                bht = pl.end.second.toString(),
                btype = pl.end.third.toString(),
                countdown = pl.weight.toString(),
                maxRequest = pl.duration.toString()
            )
        }
    }

    // The same filter again, so the tags come from the same channels as the items.
    val channelsTag = AdStatsRecorder.data.items.filter { !it.enabled && it.label != rv }

    // Builds one CatalogTag per sample of each placement, so a channel with 2 placements of 3
    // samples each yields 6 tags.
    val tags = channelsTag.flatMap { channel ->
        channel.items.flatMap { pl ->
            pl.samples.map { tag ->
                CatalogTag(
                    urlPackage = context.packageName.toString(),
                    appVersion = "1.0.2",
                    sdkId = AdStatsRecorder.data.id,
                    maxAppVersion = BannerAdHandler.config.maxAppVersion,
                    sspId = CrackleSspManager.sspId,
                    geo = geo,
                    channel = channel.label,
                    placement = pl.label,
                    tag = tag.title,
                    qdpi = tag.first.sum.toString(),
                    bsdk = tag.first.count.toString(),
                    bdpi = tag.first.errors.toString(),
                    bfill = tag.first.minimum.toString(),
                    qmxd = tag.second.sum.toString(),
                    bmxd = tag.second.count.toString(),
                    qmnd = tag.second.errors.toString(),
                    qmnb = tag.second.minimum.toString(),
                    qht = tag.third.first.toString(),
                    bht = tag.third.second.toString(),
                    btype = tag.third.third.toString(),
                    timeOut = tag.fourth.first.toString(),
                    rTime = tag.fourth.second.toString(),
                    fTime = tag.fourth.third.toString(),
                    maxRequest = tag.ratio.toString(),
                    advertising = tag.timeout.toString(),
                )
            }
        }
    }

    // Returning here leaves timestamp unchanged, so the interval check lets the next call through
    // again.
    if (units.isEmpty() && tags.isEmpty()) {
        return
    }

    val allAdUnits = Catalog(units, tags)

    val header = mapOf(
        "Content-Type" to "application/json",
        "Accept" to "application/json",
        "Connection" to "close",
        "requestId" to "sdk_request"
    )

    // The catalog is encoded with the repository's kotlinx serializer and then parsed into the
    // JSONObject that ApiClient takes as the body.
    val json = SdkDataRepository.json.encodeToString(Catalog.serializer(),allAdUnits)

        val sdkResponse: DataState<String> = ApiClient.request(
            fullUrl = "https://hb.adserver.example/user-module/v2/saveSDKAdUnitData",
            method = "POST",
            headers = header,
            body = JSONObject(json),
        )

    // Only a response with data counts as success; null data leaves timestamp and every enabled
    // flag unchanged, so the next call sends the same channels again.
    if (sdkResponse.data != null) {
        AdStatsRecorder.data.timestamp = System.currentTimeMillis()
        // Enables every channel whose label is not rv, which is the set filtered above plus any
        // that were already enabled.
        AdStatsRecorder.data.items.filter { it.label != rv }
            .forEach { ev -> ev.enabled = true }
        // updateValues runs after the timestamp and flags are set, so it sees the new state.
        dataRepository.updateValues()
    }

    } catch (ignored: Throwable) {
    }
}
