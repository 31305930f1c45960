/*
 * Tests the crux plugin's method channel as Dart sees it, through a DartSide harness that launches
 * the app, sends calls with JSON arguments and logs every message sent back to Dart. Each test
 * sends calls, then reads the callbacks back out of that log by channel prefix. start() fixes the
 * order the plugin needs: launch, init with a settings id, then initialiseCMP. It returns the
 * controller id from the CMP's callback, so later calls can be matched to the same session.
 */
package plugin.crux

import io.flutter.embedding.android.FlutterActivity
import `in`.mellavo.cryptogram.DartSide
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Dart's compliance calls on the crux plugin's channel, from the start, and the callbacks back to Dart. */
@RunWith(RobolectricTestRunner::class)
class CruxSdkPluginTest {
    private val dart = DartSide()

    /**
     * Returns the harness's answer as a string: "true", "notImplemented" or "error: <code>
     * <message>", as the tests below assert. Methods without arguments still send the empty object
     * "{}".
     */
    private fun call(method: String, json: String = "{}") = dart.call(CruxSdkPlugin.CHANNEL, method, json)

    /** The callbacks Dart heard on the plugin's channel, as (event, response). */
    private fun callbacks() = dart.messages.filter { it.startsWith(CruxSdkPlugin.CHANNEL + ": ") }.map {
        // A logged message reads "<channel>: <event> <json>". Splitting with limit 2 cuts only at
        // the first space after the event, so spaces inside the JSON stay intact.
        val (event, json) = it.substringAfter(": ").split(" ", limit = 2)
        event to JSONObject(json)
    }

    private fun start(): String {
        dart.launch()
        assertEquals("true", call("crux.compliance.init", """{"settingsId":"Xq1settings"}"""))
        assertEquals("true", call("crux.compliance.initialiseCMP"))
        // This last callback is the one initialiseCMP sends; init itself sends none (see the
        // single() below).
        return callbacks().last().second.getJSONObject("payload").getJSONObject("ucSettings").getString("controllerId")
    }

    @Test
    fun initialiseCmpCallsBackWithTheSettings() {
        start()
        // single() also checks that init adds no callback of its own.
        val (event, response) = callbacks().single()
        assertEquals("crux.compliance.onCMPInitialisedCallback", event)
        val payload = response.getJSONObject("payload")
        assertTrue(payload.getBoolean("status") && payload.getBoolean("shouldCollectConsent"))
        assertEquals("Xq1settings", payload.getJSONObject("ucSettings").getString("settingsId"))
    }

    private fun layerAnswers(method: String) {
        val controllerId = start()
        assertEquals("true", call(method))
        val (event, response) = callbacks().last()
        assertEquals("crux.compliance.onCMPResponseCallback", event)
        val answer = response.getJSONObject("payload").getJSONObject("response")
        assertEquals("NO_INTERACTION", answer.getString("userInteraction"))
        // The response must carry the controller id from start(), which ties it to the same CMP
        // session.
        assertEquals(controllerId, answer.getString("controllerId"))
        // That is one callback from initialiseCMP and one from showing the layer, so a layer
        // answers exactly once.
        assertEquals(2, callbacks().size)
    }

    @Test
    fun firstLayerAnswersThroughTheResponseCallback() = layerAnswers("crux.compliance.showCMPFirstLayer")

    @Test
    fun secondLayerAnswersThroughTheResponseCallback() = layerAnswers("crux.compliance.showCMPSecondLayer")

    @Test
    fun tcStringComesBackInItsCallback() {
        start()
        assertEquals("true", call("crux.compliance.getTCString"))
        val (event, response) = callbacks().last()
        assertEquals("crux.compliance.onTCStringResponseCallback", event)
        val payload = response.getJSONObject("payload")
        assertEquals("", payload.getString("tcString"))
        assertEquals("Xq1settings", payload.getJSONObject("ucSettings").getString("settingsId"))
    }

    @Test
    fun layersWithoutActivityAnswerAnErrorAndUnknownCallsNotImplemented() {
        start()
        (dart.controller.get() as FlutterActivity).flutterEngine!!.plugins.detachFromActivity()
        // With no activity attached, a layer call is answered with the error code no_activity
        // rather than thrown.
        assertEquals("error: no_activity No activity attached", call("crux.compliance.showCMPIfNeeded"))
        assertEquals("notImplemented", call("crux.compliance.unknown"))
        // Neither the failed layer nor the unknown method sent a callback; only initialiseCMP's
        // remains.
        assertEquals(1, callbacks().size)
    }

    @Test
    fun cmpWithNeitherIdStaysSilent() {
        dart.launch()
        // With both ids empty, init still answers true, but initialiseCMP then calls nothing back.
        assertEquals("true", call("crux.compliance.init", """{"settingsId":"","ruleSetId":""}"""))
        assertEquals("true", call("crux.compliance.initialiseCMP"))
        assertEquals(0, callbacks().size)
    }
}
