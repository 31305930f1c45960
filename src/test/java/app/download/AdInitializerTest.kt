/*
 * Checks how AdInitializer reads ad type and mediation source out of ad unit names, and how it
 * formats a CPM.
 */
package app.download

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdInitializerTest {
    @Test
    fun adUnitNameGivesAdTypeAndMediation() {
        // The second letter pair gives the type: IT gives 1, BN gives 2 and RV gives 3. A name too
        // short for that pair gives -1.
        assertEquals(1, AdInitializer.getAdUnitType("AMIT0"))
        assertEquals(3, AdInitializer.networkTypeOf("MXRV1"))
        assertEquals(2, AdInitializer.getAdUnitType("MXBN2"))
        assertEquals(-1, AdInitializer.getAdUnitType("AM"))
        // The first pair gives the source: AM gives 5, MX gives 1, and an unknown pair gives -1.
        assertEquals(5, AdInitializer.getMediationSource("AMRV0"))
        assertEquals(1, AdInitializer.getMediationSource("MXIT0"))
        assertEquals(-1, AdInitializer.getMediationSource("XXIT0"))
        // All four decimals are kept.
        assertEquals("0.0125", AdInitializer.formatCpm(0.0125))
    }
}
