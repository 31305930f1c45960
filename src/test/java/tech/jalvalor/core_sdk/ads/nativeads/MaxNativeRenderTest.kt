/*
 * Plays MAX's part against the mediation adapter without a MAX server. The test starts the adapter
 * through the host and stores a native ad unit for the SDK to read. It then calls loadNativeAd
 * itself, with parameters and a listener built as java.lang.reflect.Proxy objects. After polling
 * until the listener has captured the loaded ad, it renders the ad into MAX's medium template.
 * Last, it checks that the template's own views now sit inside the network's NativeAdView.
 */
package tech.jalvalor.core_sdk.ads.nativeads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.datastore.preferences.core.edit
import app.ads8.AdManager
import com.applovin.mediation.adapter.MaxNativeAdAdapter
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.google.android.gms.ads.nativead.NativeAdView
import examples.MaxCustomNetworkHost
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.SdkConfig
import tech.jalvalor.core_sdk.core.SdkDataRepository

/** The in-house SDK's settings store, which every start of the SDK reads its ad units from again. */
private val Context.crackleSettings by SdkDataRepository.dataStoreDelegate

/**
 * A native ad of the Ad Manager SSP ("3") loaded through the MAX adapter and rendered by MAX in its
 * template: the ad's renderer puts the template's views into the network's native ad view.
 */
@RunWith(RobolectricTestRunner::class)
class MaxNativeRenderTest {
    @Test
    fun maxsTemplateViewsAreBoundToTheNetworksNativeAdView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val host = MaxCustomNetworkHost("tech.jalvalor.mediation.max.CrackleMediationAdapter", activity)
        host.initialize()
        // The adapter must finish initializing before the unit is stored and loaded.
        assertTrue(host.events.toString(), host.await("onCompletion INITIALIZED_SUCCESS crackle"))
        AdManager.config = AdManager.config.copy(enabled = true, entries = listOf(
            AdRequestInfo(adFormat = CrackleAdFormat.N.label, adUnitId = "crackle-nat", ssp3Id = "/1/nat", sspIds = listOf("3")),
        ))
        // The config is written before loading, so the SDK start that the load triggers finds the
        // native unit.
        runBlocking {
            activity.crackleSettings.edit {
                it[SdkDataRepository.adUnitsKey] = SdkDataRepository.jsonParser.encodeToString(SdkConfig.serializer(), AdManager.config)
            }
        }

        // MAX's part: load the ad, then render it in its medium template.
        val custom = Bundle().apply { putString("fp", "150") }
        // Each getter is answered by method name, and the placement id names the stored unit.
        // hashCode, equals, isTesting and getBidExpirationMillis return primitives. A proxy
        // handler that returned null for one of them would throw NullPointerException, so they get
        // real values.
        val parameters = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MaxAdapterResponseParameters::class.java)) { _, method, _ ->
            when (method.name) {
                "getThirdPartyAdPlacementId" -> "crackle-nat"
                "getCustomParameters" -> custom
                "getServerParameters" -> Bundle()
                "getLocalExtraParameters" -> emptyMap<String, Any>()
                "isTesting" -> false
                "getBidExpirationMillis" -> 0L
                "hashCode" -> 0
                "equals" -> false
                else -> null
            }
        } as MaxAdapterResponseParameters
        var ad: MaxNativeAd? = null
        // Only onNativeAdLoaded is recorded. The other callbacks return nothing, so null answers
        // them all.
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MaxNativeAdAdapterListener::class.java)) { _, method, args ->
            if (method.name == "onNativeAdLoaded") ad = args[0] as MaxNativeAd
            null
        } as MaxNativeAdAdapterListener
        (host.adapter as MaxNativeAdAdapter).loadNativeAd(parameters, activity, listener)
        val end = System.currentTimeMillis() + 10_000
        // If no ad arrives within 10 s, ad stays null and the ad!! below fails the test.
        while (ad == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        val template = MaxNativeAdView(MaxNativeAdView.MEDIUM_TEMPLATE_1, activity)
        // Kept before rendering so the test can check that this same view object was moved into
        // the network's view.
        val mainView = template.mainView!!
        // prepareForInteraction returns true when the ad has taken the template's clickable views.
        assertTrue(ad!!.prepareForInteraction(template.clickableViews, template))

        // single() requires exactly one rendered ad view among the template's direct children.
        val rendered = (0 until template.childCount).map { template.getChildAt(it) }.filterIsInstance<CrackleMaxNativeAdView>().single()
        val networkView = rendered.getChildAt(0) as NativeAdView
        assertSame(mainView, networkView.getChildAt(0))
        // The network's headline and call-to-action views must be the template's own title and
        // button, not copies.
        assertSame(template.titleTextView!!, networkView.headlineView)
        assertSame(template.callToActionButton!!, networkView.callToActionView)
    }
}
