/*
 * Runs CoroutineLauncher's launchIo and launchDelayed. Each takes a block and an error callback
 * and returns a Job the test can cancel and join.
 */
package app.download

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CoroutineLauncherTest {

    @Test
    fun launchIoHandsTheBlocksFailureToOnError() = runBlocking {
        val failure = IllegalStateException("boom")
        val seen = CompletableDeferred<Exception>()
        // The exact thrown instance must reach the error callback.
        CoroutineLauncher.launchIo({ throw failure }, { seen.complete(it) })
        // The timeout turns a callback that never arrives into a failure instead of a hang.
        assertSame(failure, withTimeout(5000) { seen.await() })
    }

    @Test
    fun launchDelayedCancelledDuringTheWaitNeverRunsTheBlock() = runBlocking {
        var ran = false
        // Cancelled at once, well inside the 200 ms wait.
        val job = CoroutineLauncher.launchDelayed({ ran = true }, 200L, { })
        job.cancel()
        job.join()
        // Sleeps past the 200 ms delay, so a block that survived cancellation would have set the
        // flag.
        Thread.sleep(300)
        assertFalse(ran)
    }

    @Test
    fun launchIoCancelledWhileTheBlockRunsReportsNoError() = runBlocking {
        var error: Exception? = null
        val started = CompletableDeferred<Unit>()
        // The block signals that it started, then suspends for 10 s so the cancel lands inside it.
        val job = CoroutineLauncher.launchIo({ started.complete(Unit); delay(10_000L) }, { error = it })
        // Waiting for the start makes the cancellation hit the running block. The
        // CancellationException it raises must not reach the error callback.
        withTimeout(5000) { started.await() }
        job.cancel()
        job.join()
        assertNull(error)
    }
}
