/*
 * Turns each paid event into a display report to the AdBridge, with the micro value converted to
 * whole currency units.
 */
package app.inmobi

import app.download.Logger2
import app.mediation3.AdBridge
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener

class PaidEventListener(
    private val adType: Int,
    private val adHolder: AdmobNetwork,
    private val callback: AdBridge,
    private val placement: String,
) : OnPaidEventListener {

    override fun onPaidEvent(adValue: AdValue) {
        Logger2.debug("DalvaVel:", "adRevenueReceived for adType: $adType")
        Logger2.debug(
            "DalvaVel:",
            "adRevenueReceived value:${adValue.valueMicros} ${adValue.currencyCode} ${adValue.precisionType}"
        )

        // This only divides by a million, so 2500 micros become 0.0025; the currency code is
        // logged, not converted.
        val priceUsd = adValue.valueMicros / MICROS_PER_DOLLAR
        callback.onAdDisplayed(placement, priceUsd, "am", adHolder.getRequestId())
    }

    private companion object {
        const val MICROS_PER_DOLLAR = 1000000.0
    }
}
