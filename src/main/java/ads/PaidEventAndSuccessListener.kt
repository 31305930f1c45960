/*
 * Turns revenue callbacks from two listener interfaces into calls to one onRevenue function,
 * choosing the path by the numeric type.
 */
package ads

import co.mellavo.crux_sdk_android.safemode.SafeModePlugin
import com.chartboost.sdk.impl.v2_2
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.tasks.OnSuccessListener
import com.inmobi.media.e1_2

class PaidEventAndSuccessListener(
    val type: Int,
    val onRevenue: (Double) -> Unit
) : OnPaidEventListener, OnSuccessListener<Any?> {

    override fun onPaidEvent(value: AdValue) {
        when (type) {
            // Every type divides micros by one million, so 1,500,000 micros reports 1.5.
            0, 3, 5, 6 ->
                onRevenue(value.valueMicros / 1_000_000.0)
            //micros
            else -> onRevenue.invoke(value.valueMicros / 1000000.0)
        }
    }

    override fun onSuccess(cpm: Any?) {
        when (type) {
            // Type 9, type 10 and all other types each hand onRevenue and the raw cpm to a
            // different helper.
            9 -> v2_2.a(onRevenue, cpm)

            10 -> SafeModePlugin.a(cpm, onRevenue)

            else -> e1_2.a(onRevenue, cpm)
        }
    }

}
