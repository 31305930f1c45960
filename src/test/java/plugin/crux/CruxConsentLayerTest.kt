/*
 * Opens the consent layers the way Dart does on the crux plugin's channel. It launches the app
 * with DartSide, initialises the CMP, sets two service consents and opens the first or second
 * layer dialog. Each test clicks a view found by walking the dialog's view tree and idles the main
 * looper. It then reads the last callback Dart received on the channel together with the consents
 * stored in the SDK instance.
 */
package plugin.crux

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.R
import app.actions.SecondLayerView
import com.usercentrics.sdk.UsercentricsServiceConsent
import com.usercentrics.sdk.ui.components.UCButton
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.secondLayer.component.header.UCSecondLayerHeader
import consententry.getUsercentricsInstance
import consentlayer.ConsentLayerDialog
import `in`.mellavo.cryptogram.DartSide
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Dart opens a consent layer on the crux plugin's channel; the user answers through the layer's views. */
@RunWith(RobolectricTestRunner::class)
class CruxConsentLayerTest {
    /**
     * JUnit makes a new test instance per test, and each test launches this DartSide in open, so
     * no app state carries over.
     */
    private val dart = DartSide()

    private fun call(method: String, json: String = "{}") = dart.call(CruxSdkPlugin.CHANNEL, method, json)

    /**
     * Messages on this channel start with its name followed by ": ".
     */
    private fun callbacks() = dart.messages.filter { it.startsWith(CruxSdkPlugin.CHANNEL + ": ") }

    /** Starts the CMP with two services (one essential) and opens the layer Dart asks for. */
    private fun open(method: String): View {
        dart.launch()
        assertEquals("true", call("crux.compliance.init", """{"settingsId":"Xq1settings"}"""))
        assertEquals("true", call("crux.compliance.initialiseCMP"))
        // One essential service that is granted and one ads service that is not, so accept-all and
        // deny-all leave different maps.
        getUsercentricsInstance().consents = listOf(
            UsercentricsServiceConsent("essentialId", true, "Essential", "1", true),
            UsercentricsServiceConsent("adsId", false, "Ads", "1", false),
        )
        ConsentLayerDialog.showLayers = true
        assertEquals("true", call(method))
        // The layer is the newest dialog, and its decor view is the root searched for buttons and
        // layer views.
        return ShadowDialog.getLatestDialog().window!!.decorView
    }

    /**
     * Depth-first list of a view and all its descendants, with the root first.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * single throws unless exactly one UCButton's settings mention the type, so a missing or
     * duplicated button fails the test.
     */
    private fun button(root: View, type: String) = views(root).filterIsInstance<UCButton>().single { it.settings.toString().contains("type=$type") }

    /**
     * Runs what is queued on the main looper, so work posted by a click finishes before the
     * assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The user's answer as Dart hears it: interaction and each service's status. */
    private fun answer(): Pair<String, Map<String, Boolean>> {
        // A callback reads "<channel>: <event> <json>". The limit of 2 keeps any spaces inside the
        // JSON.
        val (event, json) = callbacks().last().substringAfter(": ").split(" ", limit = 2)
        assertEquals("crux.compliance.onCMPResponseCallback", event)
        val response = JSONObject(json).getJSONObject("payload").getJSONObject("response")
        val consents = response.getJSONArray("consents")
        return response.getString("userInteraction") to
            (0 until consents.length()).associate { consents.getJSONObject(it).let { c -> c.getString("templateId") to c.getBoolean("status") } }
    }

    private fun stored() = getUsercentricsInstance().consents.associate { it.a to it.b }

    @Test
    fun firstLayerAcceptAllGrantsEveryServiceAndTellsDart() {
        button(open("crux.compliance.showCMPFirstLayer"), "ACCEPT_ALL").performClick()
        idle()
        val expected = mapOf("essentialId" to true, "adsId" to true)
        assertEquals("ACCEPT_ALL" to expected, answer())
        assertEquals(expected, stored())
        // Accepting through the first layer also dismisses the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun firstLayerDenyAllKeepsOnlyEssentialServicesAndTellsDart() {
        // Deny-all still leaves the essential service granted, as the expected map below shows.
        button(open("crux.compliance.showCMPFirstLayer"), "DENY_ALL").performClick()
        idle()
        val expected = mapOf("essentialId" to true, "adsId" to false)
        assertEquals("DENY_ALL" to expected, answer())
        assertEquals(expected, stored())
    }

    @Test
    fun firstLayerMoreOpensTheSecondLayer() {
        val root = open("crux.compliance.showCMPFirstLayer")
        button(root, "MORE").performClick()
        idle()
        // The second layer is built inside the same dialog's view tree.
        assertEquals(1, views(root).filterIsInstance<SecondLayerView>().size)
        // The channel has carried exactly one message at this point.
        assertEquals(1, callbacks().size)
    }

    @Test
    fun secondLayerTabSwitchShowsTheServicesPage() {
        val root = open("crux.compliance.showCMPSecondLayer")
        val layer = views(root).filterIsInstance<SecondLayerView>().single()
        (layer.findViewById<View>(R.id.uc_tab_second)!!.parent as View).performClick()
        idle()
        // Page index 1 is the second tab, the services page.
        assertEquals(1, layer.ucContentViewPager.currentItem)
    }

    @Test
    fun secondLayerAcceptAllFromItsFooterTellsDart() {
        button(open("crux.compliance.showCMPSecondLayer"), "ACCEPT_ALL").performClick()
        idle()
        assertEquals("ACCEPT_ALL" to mapOf("essentialId" to true, "adsId" to true), answer())
    }

    @Test
    fun secondLayerLanguageChangeShowsTheLayerAgainInTheNewLanguage() {
        val root = open("crux.compliance.showCMPSecondLayer")
        val header = views(root).filterIsInstance<UCSecondLayerHeader>().single()
        // The layer opens in English before the language is changed.
        assertEquals("en", header.D.headerSettings.getLanguage()!!.code.code)
        // Exactly one text view reads "Deutsch"; clicking it switches the layer's language.
        views(header).filterIsInstance<UCTextView>().single { it.text == "Deutsch" }.performClick()
        idle()
        val shown = views(root).filterIsInstance<UCSecondLayerHeader>().single()
        // A different header instance shows that the layer was built again rather than relabelled
        // in place.
        assertFalse(shown === header)
        assertEquals("de", shown.D.headerSettings.getLanguage()!!.code.code)
    }
}
