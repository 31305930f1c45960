/*
 * Receives the Mobile Ads SDK's initialization result and routes it according to tag. One route
 * flags an AdLocks instance as initialized, logs each adapter's state and then notifies an
 * AdsInitCallback. The other forwards the status, along with the two stored objects, to a static
 * GoogleMediationAdapter method.
 */
package app.ads3

import app.download.Logger2
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapters.GoogleMediationAdapter
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/**
 * tag picks the behaviour. With 0, first must be AdLocks and second AdsInitCallback. With any
 * other value, both are handed to the GoogleMediationAdapter callback. Wrong types throw
 * ClassCastException.
 */
class InitListener(
    val tag: Int,
    val first : Any,
    val second : Any)
    :  OnInitializationCompleteListener
{
    override fun onInitializationComplete(status: InitializationStatus) {

        when(tag){
            0->{
                Logger2.debug(
                    Logger2.Mediation,
                    "admobSdk Init complete, sending Init complete callback"
                )
                (first as AdLocks).initialized = true

                val statusMap: MutableMap<String?, AdapterStatus?> = status.adapterStatusMap
                for (adapterClass in statusMap.keys) {
                    val adapterStatus: AdapterStatus? = statusMap[adapterClass]
                    // A key whose status is null throws NullPointerException here, before the
                    // callback is reached.
                    Logger2.debug(
                        Logger2.Mediation,
                        "Adapter: " + adapterClass + ", Status: " + adapterStatus!!.initializationState
                    )
                }
                (second as AdsInitCallback).onInitialized()
            }
            else->{
                // The status is passed through unchanged.
                GoogleMediationAdapter.b(
                    first as GoogleMediationAdapter,
                    second as MaxAdapter.OnCompletionListener,
                    status
                )
            }
        }
    }

}
