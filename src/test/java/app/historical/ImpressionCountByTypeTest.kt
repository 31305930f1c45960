/*
 * Stores three impressions in the metrics database, two of type 3 and one of type 1, all within
 * two seconds. It then counts the type 3 impressions of today through getImpsCountByType.
 */
package app.historical

import admon.data.FeatureController
import ads.mediation2.ActivityHolder
import android.app.Activity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import time.WallClock

@RunWith(RobolectricTestRunner::class)
class ImpressionCountByTypeTest {
    @Test
    fun countsTheTypesImpressionsOfTheDays() {
        ActivityHolder.getInstance().activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val features = FeatureController()
        runBlocking { features.initialize() }
        val client = features.dbHelper
        // Timestamps here are in seconds.
        val now = WallClock.now() / 1000
        runBlocking {
            // The two type-3 records differ in their second field, 1 and 2.
            client.impl!!.updateImpressionData(AdImpressionRecord(3, 1, 0, 0.01, now, 0, "rv-1"))
            client.impl!!.updateImpressionData(AdImpressionRecord(3, 2, 0, 0.01, now + 1, 0, "rv-1"))
            client.impl!!.updateImpressionData(AdImpressionRecord(1, 1, 0, 0.01, now + 2, 0, "it-1"))
        }
        val offset = WallClock.timeZoneOffsetMillis() / 1000
        // Shift to local time, floor to a whole day, shift back. For example, an offset of 3600
        // and now of 90000 give 93600, which floors to 86400, and 86400 minus 3600 is 82800.
        val midnight = (now + offset) / 86400 * 86400 - offset
        // With -1 as the second argument both type-3 rows count, despite their different second
        // fields, and the type-1 row does not.
        assertEquals(2, runBlocking { client.getImpsCountByType(3, -1, midnight, midnight) })
    }
}
