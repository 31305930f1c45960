package plugin.crux

import android.app.Activity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Dart's compliance calls on the plugin's channel, and the callbacks the plugin sends back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CruxSdkPluginTest {
    private val engine = FlutterEngine(RuntimeEnvironment.getApplication())
    private val callbacks = mutableListOf<Pair<String, JSONObject>>()
    private val replies = mutableListOf<String>()

    private fun call(method: String, args: Any? = null) {
        engine.dartExecutor.callFromDart(CruxSdkPlugin.CHANNEL, method, args, object : MethodChannel.Result {
            override fun success(result: Any?) { replies.add("$method: $result") }
            override fun error(code: String, message: String?, details: Any?) { replies.add("$method: error $code") }
            override fun notImplemented() { replies.add("$method: notImplemented") }
        })
    }

    private fun start(): Activity {
        engine.dartExecutor.setDartListener { channel, message ->
            val call = message as MethodCall
            assertEquals(CruxSdkPlugin.CHANNEL, channel)
            callbacks.add(call.method to JSONObject(call.arguments as String))
            null
        }
        engine.plugins.add(CruxSdkPlugin())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        engine.plugins.attachToActivity(activity)
        call("crux.compliance.init", mapOf("settingsId" to "Xq1settings"))
        call("crux.compliance.initialiseCMP")
        return activity
    }

    @Test
    fun initialiseCmpCallsBackWithSettings() {
        start()
        val (event, response) = callbacks.single()
        assertEquals("crux.compliance.onCMPInitialisedCallback", event)
        val payload = response.getJSONObject("payload")
        assertTrue(payload.getBoolean("status") && payload.getBoolean("shouldCollectConsent"))
        assertEquals("Xq1settings", payload.getJSONObject("ucSettings").getString("settingsId"))
        assertEquals(listOf("crux.compliance.init: true", "crux.compliance.initialiseCMP: true"), replies)
    }

    @Test
    fun firstAndSecondLayerAnswerThroughTheResponseCallback() {
        start()
        call("crux.compliance.showCMPFirstLayer")
        call("crux.compliance.showCMPSecondLayer")
        val responses = callbacks.drop(1)
        assertEquals(listOf("crux.compliance.onCMPResponseCallback", "crux.compliance.onCMPResponseCallback"), responses.map { it.first })
        responses.forEach {
            val answer = it.second.getJSONObject("payload").getJSONObject("response")
            assertEquals("NO_INTERACTION", answer.getString("userInteraction"))
            assertEquals(32, answer.getString("controllerId").length)
        }
    }

    @Test
    fun tcStringComesBackInItsCallback() {
        start()
        call("crux.compliance.getTCString")
        val (event, response) = callbacks.last()
        assertEquals("crux.compliance.onTCStringResponseCallback", event)
        assertEquals("Xq1settings", response.getJSONObject("payload").getJSONObject("ucSettings").getString("settingsId"))
    }

    @Test
    fun layersWithoutActivityAnswerAnError() {
        start()
        engine.plugins.detachFromActivity()
        call("crux.compliance.showCMPIfNeeded")
        call("crux.compliance.unknown")
        assertEquals(listOf("crux.compliance.showCMPIfNeeded: error no_activity", "crux.compliance.unknown: notImplemented"), replies.drop(2))
    }
}
