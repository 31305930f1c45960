package app.data.lists

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ListHolderTest {

    /** The remote config's ad unit lists print in order, joined by ":". */
    @Test
    fun remoteConfigHolderPrintsItsFiveLists() {
        val holder = ListHolder().apply {
            firstList = arrayListOf("b1")
            secondList = arrayListOf<String>()
            thirdList = arrayListOf("v1", "v2")
            fourthList = arrayListOf<String>()
            fifthList = arrayListOf<String>()
        }
        assertEquals("[b1]:[]:[v1, v2]:[]:[]", holder.toString())
    }
}
