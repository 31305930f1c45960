/*
 * Adapts several three-value calls into one single-argument function: receiver and argument are
 * fixed when the object is built, and the value passed to invoke completes the call. The type
 * number picks the branch. Values 0 to 6 have their own branches, and any other value falls to the
 * last one. Each branch casts its three inputs to the types it expects, so a mismatched or null
 * value fails at the cast before anything is called. Branches other than 3 and 4 pass the three
 * values on, in receiver, argument, call-value order, and return that call's result.
 */
package app.ads.callbacks

import ads.NetworkRegistry
import android.app.Activity
import android.content.Context
import android.view.View
import com.ogury.ad.OguryRewardedAd
import com.ogury.ad.OguryRewardedAdListener
import com.ogury.ad.internal.d4_2
import com.ogury.ad.internal.g8_2
import com.ogury.ad.internal.s6
import com.ogury.ad.internal.v_2
import com.ogury.ad.internal.x2_2
import com.ogury.ad.internal.z7_2
import commons.NetworkNames
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdRequestInfo as g2_2

/**
 * Single-argument callback that forwards to the handler selected by [type].
 */
class CallbackDispatcher(
    val type: Int,
    val receiver: Any?,
    val argument: Any?
) : (Any?) -> Any? {

    override fun invoke(p: Any?): Any? {
        when (type) {
            0 -> {
                val tracker = receiver as d4_2
                val urls = argument as List<String>
                val throwable = p as Throwable
                return d4_2.a(tracker, urls, throwable)
            }

            1 -> {
                val configManager = receiver as s6
                val context = argument as Activity
                val info = p as z7_2.e_2
                return s6.a(configManager, context, info)
            }

            2 -> {
                val callback = receiver as x2_2
                val view = argument as View
                val info = p as com.ogury.ad.internal.e_2
                return x2_2.a(callback, view, info)
            }

            3 -> {
                val currentNetworkId = p as String
                val registry = receiver as NetworkRegistry

                // A network id the registry does not know yields null, which makes the whole check
                // below come out true.
                val currentNetwork = registry.find(currentNetworkId)
                // Worked cases: an unknown id gives true, and a known network with gated false
                // gives true. A gated network is lowercased, then normalized, and gives false
                // unless the list holds that exact normalized string.
                val allowedNetworks = argument as List<*>

                // Only gated networks have to appear in the list.
                return !(currentNetwork != null &&
                        currentNetwork.gated &&
                        !allowedNetworks.contains(NetworkNames.normalize(currentNetwork.networkName().lowercase())))
            }

            4 -> {
                val result = p as g2_2

                val loader = receiver as CrackleAdLoader

                val nativeCallback = argument as (Any?) -> Unit

                // The third argument is the current epoch time in milliseconds written as decimal
                // digits. This branch returns Unit whatever the load does.
                loader.loadNativeAd(nativeCallback, result, System.currentTimeMillis().toString())

                return Unit
            }

            5 -> {
                val delegate = receiver as OguryRewardedAdListener
                val ad = argument as OguryRewardedAd
                val info = p as g8_2
                return OguryRewardedAd.a(delegate, ad, info)
            }

            6 -> {
                val manager = receiver as com.ogury.ad.common.a_2
                val context = argument as Context
                val info = p as z7_2
                return com.ogury.ad.common.a_2.a(manager, context, info)
            }

            else -> {
                val callback = receiver as com.ogury.ad.common.a_2
                val request = argument as v_2
                val throwable = p as Throwable
                return com.ogury.ad.common.a_2.a(callback, request, throwable)
            }
        }
    }
}
