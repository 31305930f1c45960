package velnorio

import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConfigDownloadCallbackTest {
    @Test
    fun deleteAnswerEndsTheRequestInFlight() {
        val deleter = CrashDataDeleter()
        deleter.requestInFlight = true
        ConfigDownloadCallback(deleter, 0).onSuccess("{}")
        assertFalse(deleter.requestInFlight)
    }

    @Test
    fun failedRequestEndsTheRequestInFlight() {
        val deleter = CrashDataDeleter()
        deleter.requestInFlight = true
        ConfigDownloadCallback(deleter, 1).onFailure("timeout")
        assertFalse(deleter.requestInFlight)
    }
}
