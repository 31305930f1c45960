package app.parcel

import ad.presentation.ViewModelController
import android.content.Context
import app.channel.result.ResultSink
import app.consent8.BannerSettings
import app.consent8.UsercentricsConsentUserResponse
import app.js.JsEngine
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.io.Serializable
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.cracklertbsdk.data.AdDataRewarded
import tech.jalvalor.cracklertbsdk.data.CrackleReward
import tech.jalvalor.cracklertbsdk.error.AdError
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbRewardedAdListener

/**
 * One holder, several roles by constructor: the consent banner of the compliance plugin (the
 * context it shows in, held weakly, its style settings and the listener that hears the user's
 * answer to a layer); kind 7, a method call's response as MapMethodCall reads it (error code in
 * primary, value in secondary, message in tertiary, details in extra); and an ad session's view
 * model in the SDK's scripts, which the offer screens tell of their events; kind 2, the in-house RTB
 * rewarded ad's show-time listener, which passes its events to the SSP's listener on the main
 * thread (primary the listener, secondary the SSP, tertiary the impression callback, extra the
 * reward listener).
 */
class FeatureHub : ResultSink, CrackleRtbRewardedAdListener {
    var contextRef: WeakReference<Context>? = null
    var bannerSettings: BannerSettings? = null
    var responseListener: ((UsercentricsConsentUserResponse?) -> Unit)? = null
    var kind = 0
    @JvmField var primary: Any? = null
    @JvmField var secondary: Any? = null
    @JvmField var tertiary: Any? = null
    @JvmField var extra: Any? = null
    private var viewModel: ViewModelController? = null

    constructor(context: Context, bannerSettings: BannerSettings?) {
        contextRef = WeakReference(context)
        this.bannerSettings = bannerSettings
    }

    constructor(kind: Int, @Suppress("UNUSED_PARAMETER") flag: Boolean) {
        this.kind = kind
    }

    /** The view model [viewModelId]; with no [removeFunction] it is dropped as the web views drop theirs. */
    constructor(jsEngine: JsEngine, viewModelId: String, removeFunction: String?) {
        viewModel = ViewModelController(jsEngine, viewModelId, removeFunction ?: "ViewModelController.removeViewModel")
    }

    /** The offer SDK's feature calls from its scripts: primary the script engine, secondary the module's scope. */
    constructor(jsEngine: JsEngine, scope: kotlinx.coroutines.CoroutineScope) {
        primary = jsEngine
        secondary = scope
    }

    constructor(listener: CrackleAdListener, ssp: Any?, onImpression: () -> Any?, rewardListener: CrackleUserRewardListener, kind: Int) {
        this.kind = kind
        primary = listener
        secondary = ssp
        tertiary = onImpression
        extra = rewardListener
    }

    private fun onMain(block: () -> Unit) {
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) { block() }
    }

    override fun onAdLoadSucceeded(data: AdDataRewarded) {}

    override fun onAdLoadFailed(error: AdError) {}

    override fun onAdDisplayed() = onMain { (primary as CrackleAdListener).onAdDisplayed() }

    override fun onAdHidden() {}

    // The error is reported with code 0 and an empty message, as for the interstitial.
    override fun onAdFailedToDisplay() = onMain { (primary as CrackleAdListener).onAdFailedToShow(AdsError(0, "")) }

    override fun onAdDismissed() = onMain { (primary as CrackleAdListener).onAdDismissed() }

    override fun onAdClicked() = onMain { (primary as CrackleAdListener).onAdClicked() }

    @Suppress("UNCHECKED_CAST")
    override fun onAdImpression() = onMain { (tertiary as () -> Any?)() }

    override fun onUserRewarded(rwd: CrackleReward) =
        onMain { (extra as CrackleUserRewardListener).onUserRewarded(tech.jalvalor.core_sdk.CrackleReward(rwd.amount, rwd.label)) }

    override fun onSuccess(res: Serializable?) {
        secondary = res
    }

    override fun onError(message: String?, details: HashMap<*, *>?) {
        primary = "sqlite_error"
        tertiary = message
        extra = details
    }

    val identifier: String? get() = viewModel?.viewModelIdentifier

    fun dispatchEvent(name: String, arguments: Map<String, Any?>?) {
        viewModel?.callFunction(name, arguments)
    }

    fun getProperty(name: String): Any? = viewModel?.callFunction(name)

    fun submit(value: Any?) {
        dispatchEvent("submit", mapOf("value" to value))
    }

    fun destroy() {
        viewModel?.remove()
    }

    companion object {
        /**
         * The consent banner [banner]'s layer manager over the CMP [service], for [context] and the
         * layers' [uiContext]; started, it opens a layer.
         */
        @JvmStatic
        fun createConsentManager(
            banner: FeatureHub,
            context: Context,
            service: consent.ConsentSdkApi,
            @Suppress("UNUSED_PARAMETER") flag: Boolean,
            uiContext: consent2.UiContext
        ) = consentlayer.ConsentLayerManager(banner, service)
    }
}
