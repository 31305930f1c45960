package app.admon

import `in`.mellavo.cryptogram.DartSide
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** adsManager onPurchase: the purchase goes to the mediation and its amount adds to the session's IAP total. One launch. */
@RunWith(RobolectricTestRunner::class)
class PurchaseFromDartTest {
    @Test
    fun purchaseAddsToTheIapTotal() {
        val dart = DartSide().startMediationFromDart()
        val before = AdsManager.iapAmount
        assertEquals("true", dart.call("adsManager", """{"action":"onPurchase","d":"{\"action\":\"onPurchase\",\"purchaseAmount\":1.99}"}"""))
        assertEquals(before + 1.99, AdsManager.iapAmount, 1e-9)
    }
}
