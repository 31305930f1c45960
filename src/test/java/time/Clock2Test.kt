/*
 * Checks that WallClock.offset() follows the JVM's default time zone and that WallClock.now()
 * falls between two system clock reads; the default zone is saved first and put back after each
 * test.
 */
package time

import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class Clock2Test {
    private val saved = TimeZone.getDefault()

    @After
    fun restore() = TimeZone.setDefault(saved)

    @Test
    fun offsetFollowsTheDefaultZoneAndNowIsWallTime() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"))
        // GMT+05:30 is 5.5 hours ahead of GMT, so 5.5 × 3,600,000 ms gives 19,800,000 ms.
        assertEquals(19_800_000L, WallClock.offset())

        val before = System.currentTimeMillis()
        val now = WallClock.now()
        assertTrue(now >= before && now <= System.currentTimeMillis())
    }
}
