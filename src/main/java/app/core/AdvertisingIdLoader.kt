/*
 * Fetches the Google advertising ID through Play Services and returns GaidSuccess with the
 * limit-ad-tracking flag, or GaidFailure when the lookup throws anything.
 */
package app.core

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.draratix.android.R
import com.draratix.android.sdk.utility.DraraTixLog

suspend fun loadAdvertisingId(application: Context): GaidResult {
    val adInfo: AdvertisingIdClient.Info? = try {
        AdvertisingIdClient.getAdvertisingIdInfo(application)
    } catch (exception: GooglePlayServicesNotAvailableException) {
        DraraTixLog.d("Google Play Services not available on device.")
        null
    } catch (noClassDefFoundError: NoClassDefFoundError) {
        DraraTixLog.d("Google Play Services not linked.")
        null
    } catch (throwable: Throwable) {
        DraraTixLog.d("There was a problem retrieving GAID: $throwable ")
        null
    }

    return if (adInfo != null) {
        // A null ID is replaced by a string resource, so a success always carries a non-null gaid.
        val advertisingID = adInfo.id ?: application.getString(R.string.draratix_gaid_fallback)
        GaidSuccess(adIdOptedOut = adInfo.isLimitAdTrackingEnabled, gaid = advertisingID)
    } else {
        GaidFailure
    }
}
