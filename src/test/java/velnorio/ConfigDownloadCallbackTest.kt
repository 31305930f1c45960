/*
 * Checks that ConfigDownloadCallback clears its CrashDataDeleter's in-flight flag on both
 * onSuccess and onFailure. It also checks that a failure still clears a pending retry.
 */
package velnorio

import app.admon.AdmonSettings
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sdk.AdSdk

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

    @Test
    fun failedGetStillTakesUpThePendingDelete() {
        val deleter = CrashDataDeleter()
        deleter.requestInFlight = true
        deleter.pendingRetry = true
        // AdSdk's host is shared static state. It is swapped for fresh AdmonSettings only for this
        // call and restored in finally, even if onFailure throws, so later tests still see the
        // original host.
        val host = AdSdk.getInstance().host
        AdSdk.getInstance().host = AdmonSettings()
        try {
            ConfigDownloadCallback(deleter, 1).onFailure("timeout")
        } finally {
            AdSdk.getInstance().host = host
        }
        assertFalse(deleter.pendingRetry)
    }
}
