/*
 * Runs one bid round for an ad unit across a list of SSPs, reusing a cached bid where it can and
 * keeping runner-up bids for later rounds. fetchBids first drops expired cached bids and takes out
 * the best remaining one for this ad unit. For each SSP it then does one of three things: reuses
 * that cached bid, requests a fresh bid whose floor is at least the cached price, or lowers the
 * expected count. Every outcome goes through completeBids. Once all expected bids have arrived,
 * completeBids passes the highest-priced one to onSuccess and stores the other enabled bids in the
 * shared set.
 */
package tech.jalvalor.core_sdk.core

import tech.jalvalor.core_sdk.core.CrackleAdFormat as AdFormat
import android.content.Context
import com.facebook.appevents.g_2
import app.ads8.AdSelector
import app.ads8.AdStatsRecorder
import app.ads8.FreqCapHelper
import app.ads8.RemoteErrorLogger
import app.ads8.SspFloorPrice
import app.remoteconfig.StackTraceFormatter
import java.util.Collections
import kotlin.math.max
import tech.jalvalor.core_sdk.AdsError
import app.interstitial.AppUtils

object BidCache {

  /**
   * Shared by every call; a synchronizedSet still needs manual locking while iterating, so every
   * iteration or filter here runs inside synchronized(cacheBidSet).
   */
  val cacheBidSet = Collections.synchronizedSet(mutableSetOf<AdRequestConfig>())

  fun fetchBids(
    context: Context,
    apsBidSspList: List<SspFloorPrice>,
    adUnitInfo: AdRequestInfo,
    isRequest: Boolean,
    onFailure: (AdsError) -> Unit,
    onSuccess: (AdRequestConfig) -> Unit
  ) {
    try {
      var bidItems = arrayListOf<AdRequestConfig>()
      // Number of results still expected; the getBid callback captures this var, so it sees later
      // decrements made for skipped SSPs.
      var counter = apsBidSspList.size
      var cachedBid = synchronized(cacheBidSet) {
        cacheBidSet.iterator().let {
          while (it.hasNext()) {
            if (it.next().expiresAt < System.currentTimeMillis()) {
              it.remove()
            }
          }
        }
        // The chosen bid is removed from the set, so a cached bid can be handed to at most one
        // round.
        cacheBidSet.filter { it.label == adUnitInfo.adUnitId }
          .maxByOrNull { it.price }?.also {
            cacheBidSet.remove(it)
          }
      } ?: AdRequestConfig()
      for (ssp in apsBidSspList) {
        val placementId = adUnitInfo.renderSettings.firstOrNull {
          it.label == ssp.ssp.name
        }?.tag ?: ""
        val adFormat = parseAdFormat(adUnitInfo.adFormat)
        // A placement id from renderSettings is used only when it is non-empty and the format is
        // in adFormatList; otherwise AdSelector supplies the id and the real format is sent.
        val isCustomAdSize =
          !(placementId.isNotEmpty() && adFormat in SdkDataRepository.adFormatList)
        var sspPlacementId = if (isCustomAdSize) {
          AdSelector.getAdUnitIdForSsp(ssp.ssp.name, adUnitInfo)
        } else {
          placementId
        }
        // A reused cached bid counts toward the expected total without any network request.
        if (AppUtils.isBidValid(cachedBid) && ssp.ssp.name == cachedBid.name
        ) {
          bidItems.add(cachedBid)
          completeBids(
            counter,
            onFailure,
            bidItems,
            onSuccess,
            AdError.internalError
          )
        } else if (sspPlacementId.length > 0) {
          // The floor is the larger of the SSP floor and the cached price; e.g. fp 0.5 and a
          // cached 0.8 give a floor of 0.8.
          ssp.ssp.getBid(
            context,
            sspPlacementId,
            if (isCustomAdSize) adFormat else AdFormat.N,
            max(ssp.fp, cachedBid.price),
            g_2.k(ssp.ssp.name, adUnitInfo),
            adUnitInfo.adUnitId,
          ) {
            bidItems.add(it)
            completeBids(
              counter,
              onFailure,
              bidItems,
              onSuccess,
              AdError.internalError
            )
          }
          FreqCapHelper.updateLoadFreqCap(
            ssp.ssp.name,
            adUnitInfo
          )
          AdStatsRecorder.recordSspRequest(
            adUnitInfo.adUnitId,
            ssp.ssp.name,
            isRequest
          )
        } else {
          // An SSP without a placement id is no longer expected; if every SSP is skipped, counter
          // reaches 0 and onFailure fires.
          counter--
          completeBids(
            counter,
            onFailure,
            bidItems,
            onSuccess,
            AdError.internalError
          )
        }
      }
    } catch (e: Throwable) {
      // A throwable is only logged; neither callback is invoked for it.
      RemoteErrorLogger.saveErrorLog(
        StackTraceFormatter.format(10, "\n", e),
        124,
        "MAX_BID_EXCEPTION",
        null,
        null,
        null,
        null,
        null
      )
    }
  }

  /**
   * Acts only when nothing is expected (failure) or when the collected bids match the expected
   * count; e.g. 3 SSPs with one skipped gives counter 2, so it waits for the second bid.
   */
  private fun completeBids(
    counter: Int, onFailure: (AdsError) -> Unit,
    bidItems: ArrayList<AdRequestConfig>,
    onSuccess: (AdRequestConfig) -> Unit,
    param: AdsError,
  ) {
    if (counter == 0) {
      onFailure(param)
    } else if (bidItems.size == counter) {
      if (bidItems.size > 1)
        bidItems.sortWith(compareByDescending { it.price })
      synchronized(cacheBidSet) {
        // After the descending sort, index 0 is the winner; only the enabled losers are kept for
        // later reuse.
        cacheBidSet.addAll(bidItems.subList(1, bidItems.size).filter {
          it.enabled
        })
      }
      onSuccess(bidItems[0])
    }
  }

}
