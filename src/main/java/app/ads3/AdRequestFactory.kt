/*
 * Builds an AdMob ad request whose network extras carry a price floor parsed from a decimal
 * string, plus non-personalization flags when personalized ads are turned off.
 */
package app.ads3

import android.os.Bundle
import app.download.Logger2
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest

abstract class AdRequestFactory {
    companion object {
        @JvmStatic
        fun buildAdRequest(cpmFloor: String, adUnitName: String): AdRequest.Builder{
            val builder = AdRequest.Builder()
            val extras = Bundle()
            // Shifts the floor two decimal places and truncates: "1.239" becomes 123.9 and then
            // 123. A non-numeric string throws NumberFormatException.
            val floorValue = cpmFloor.toDouble().toBigDecimal().movePointRight(2).toInt()

            Logger2.debug(
                Logger2.Mediation,
                "assigning floorValue $floorValue to adUnit: $adUnitName"
            )

            extras.putString("rusd", floorValue.toString())
            if (!AdLocks.personalizedAds) {
                extras.putString("npa", "1")
            }

            if (!AdLocks.personalizedAds) {
                extras.putInt("rdp", 1)
            }

            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)

            return builder
        }
    }
}
