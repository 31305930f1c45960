/*
 * Sends banner, interstitial and rewarded bid requests through AdSdk.sendRequest and turns each
 * reply into an ApiResponse. Each method serializes its request with the shared Json instance into
 * a JSONObject. It then passes a map carrying the Ad-Format-Type value and two CryptoUtil objects
 * built from the same key, and copies the reply's status code and message. Only a 200 reply is
 * decoded as a BidResponse; any other status or a failed decode leaves data null. The three
 * methods differ only in the request type and the Ad-Format-Type value.
 */
package app.lorvotro

import sdk.AdSdk
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONObject
import tech.jalvalor.cracklertbsdk.renmevel.data.request.BannerBidRequest
import tech.jalvalor.cracklertbsdk.renmevel.data.request.InterstitialBidRequest
import tech.jalvalor.cracklertbsdk.renmevel.data.request.RewardedBidRequest
import tech.jalvalor.cracklertbsdk.renmevel.data.response.BidResponse

object BidRequester {

    /**
     * encodeDefaults keeps properties that still hold their default values in the request JSON.
     * ignoreUnknownKeys and isLenient let decoding accept extra or loosely formatted fields in a
     * BidResponse.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        encodeDefaults = true
    }

    private val aesKey = "REPLACE_WITH_KEY".toByteArray(Charsets.UTF_8)

    suspend fun requestBannerBid(request: BannerBidRequest): ApiResponse {
        val queryParams = mapOf(
            "Connection" to "close",
            "Ad-Format-Type" to "BANNER"
        )

        // Encoding to a string and then parsing it again yields the JSONObject that is passed to
        // sendRequest.
        val body = JSONObject(json.encodeToString<BannerBidRequest>(request))

        val response = AdSdk.sendRequest(
            queryParams,
            body,
            CryptoUtil(aesKey, 1),
            CryptoUtil(aesKey, 0)
        )

        // Status code and message are copied in every case, so a 200 reply with an unreadable body
        // can be told apart from a non-200 reply only by checking data.
        val data = ApiResponse(response.statusCode,response.statusMsg)

        if (response.statusCode == 200) {
            try {
                // Uses the lenient instance, so unknown keys are ignored when decoding.
                // A null data or an empty string also fails and leaves data null.
                data.data =  json.decodeFromString<BidResponse>(response.data as String)
            } catch (e: Throwable) {
                // An unreadable body leaves data unset
            }
        }
        return data
    }

    suspend fun requestInterstitialBid(request: InterstitialBidRequest) : ApiResponse {
        val queryParams = mapOf(
            "Connection" to "close",
            "Ad-Format-Type" to "INTERSTITIAL"
        )

        val body = JSONObject(json.encodeToString<InterstitialBidRequest>(request))

        val response = AdSdk.sendRequest(
            queryParams,
            body,
            CryptoUtil(aesKey, 1),
            CryptoUtil(aesKey, 0)
        )

        val data = ApiResponse(response.statusCode,response.statusMsg)

        if (response.statusCode == 200) {
            try {
                data.data =  json.decodeFromString<BidResponse>(response.data as String)
            } catch (e: Throwable) {
                // An unreadable body leaves data unset
            }
        }
        return data
    }

    suspend fun requestRewardedBid(request: RewardedBidRequest): ApiResponse {
        val queryParams = mapOf(
            "Connection" to "close",
            "Ad-Format-Type" to "REWARDED"
        )

        val body = JSONObject(json.encodeToString<RewardedBidRequest>(request))

        val response = AdSdk.sendRequest(
            queryParams,
            body,
            CryptoUtil(aesKey, 1),
            CryptoUtil(aesKey, 0)
        )

        val data = ApiResponse(response.statusCode,response.statusMsg)

        if (response.statusCode == 200) {
            try {
                data.data =  json.decodeFromString<BidResponse>(response.data as String)
            } catch (e: Throwable) {
                // An unreadable body leaves data unset
            }
        }
        return data
    }

}
