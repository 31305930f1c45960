package app.download

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import sdk.AdSdk
import storage.JsonUtils

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WriteFileTaskTest {

    /** The tracking data save: the file that TrackingManager reads back on the next start. */
    @Test
    fun writesTheTrackingFileWhereItIsReadBack() = runBlocking {
        AdSdk.getInstance().context = RuntimeEnvironment.getApplication()
        WriteFileTask("tracking_data.bin", "{\"pendingTracking\":[]}").invoke(this)
        assertEquals("{\"pendingTracking\":[]}", JsonUtils.readFile("tracking_data.bin"))
    }
}
