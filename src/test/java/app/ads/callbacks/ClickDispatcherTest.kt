/*
 * Checks that ClickDispatcher, given a picker and 13, calls the picker's d on a click, even when
 * the clicked view is null.
 */
package app.ads.callbacks

import com.google.android.material.datepicker.r_2
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ClickDispatcherTest {

    @Test
    fun pickerClickRunsThePickerStepAndReturns() {
        var ran = false
        // The anonymous subclass records the call in a captured flag.
        val picker = object : r_2() {
            override fun d() {
                ran = true
            }
        }
        ClickDispatcher(picker, 13).onClick(null)
        assertTrue(ran)
    }
}
