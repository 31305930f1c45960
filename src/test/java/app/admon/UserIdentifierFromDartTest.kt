/*
 * Passes a user id from Dart through the adsManager channel once the mediation has started and
 * polls the AppLovin SDK settings until they carry it.
 */
package app.admon

import com.applovin.sdk.AppLovinSdk
import `in`.mellavo.cryptogram.DartSide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** adsManager updateUserIdentifier: the id reaches the MAX SDK's settings. One launch. */
@RunWith(RobolectricTestRunner::class)
class UserIdentifierFromDartTest {
    @Test
    fun userIdentifierReachesMax() {
        val dart = DartSide().startMediationFromDart()
        assertEquals("true", dart.call("adsManager", """{"action":"updateUserIdentifier","d":"user-42"}"""))
        val settings = AppLovinSdk.getInstance(RuntimeEnvironment.getApplication()).settings
        // Polled, since the id may be set after the call has answered.
        assertTrue(awaitMediation { settings.userIdentifier == "user-42" })
    }
}
