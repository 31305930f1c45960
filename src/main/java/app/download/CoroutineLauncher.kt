/*
 * Runs background work as coroutines on two shared scopes: an IO scope that runs at most four
 * blocks at once and a default scope that runs at most two, each under a SupervisorJob so one
 * failing block does not cancel the others. Each launch helper wraps its block in the same
 * try/catch, which passes any exception other than cancellation to onError, and returns the Job so
 * the caller can cancel it. Periodic work uses a fresh scope of its own on Dispatchers.Default, so
 * only its returned Job stops it. writeFile moves a text write onto the IO dispatcher.
 */
package app.download

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Manages coroutine scopes and launches background work on them
 * Centralizes coroutine lifecycle management
 */
internal object CoroutineLauncher {

    private val ioScope = CoroutineScope(
        Dispatchers.IO.limitedParallelism(4) + SupervisorJob()
    )

    @JvmField
    val defaultScope = CoroutineScope(
        Dispatchers.Default.limitedParallelism(2) + SupervisorJob()
    )

    /** The IO scope, for callers that launch on it themselves. */
    @JvmField
    val scope: CoroutineScope = ioScope

    @JvmStatic
    fun launchIo(
        block: suspend CoroutineScope.() -> Unit,
        onError: (Exception) -> Any?
    ): Job {
        return ioScope.launch {
            // A cancellation is caught here too but ends the block quietly without calling
            // onError.
            try {
                block()
            } catch (e: Exception) {
                if (e !is CancellationException) {
                    onError(e)
                }
            }
        }
    }

    @JvmStatic
    fun launchPeriodic(
        block: suspend () -> Unit,
        period: Long,
        onError: (Exception) -> Any?
    ): Job {
        return CoroutineScope(Dispatchers.Default).launch {
            try {
                // The block runs at once, and delay then waits period ms after it returns, so a
                // 300 ms block with period 1000 repeats about every 1300 ms; an exception ends the
                // loop for good.
                while (isActive) {
                    block()
                    delay(period)
                }
            } catch (e: Exception) {
                if (e !is CancellationException) {
                    onError(e)
                }
            }
        }
    }

    @JvmStatic
    fun launchDelayed(
        block: suspend () -> Unit,
        delay: Long,
        onError: (Exception) -> Any?
    ): Job {
        return defaultScope.launch {
            try {
                // Cancelling the Job during this wait skips the block entirely.
                delay(delay)
                block()
            } catch (e: Exception) {
                if (e !is CancellationException) {
                    onError(e)
                }
            }
        }
    }

    /** Like launchIo, on the default scope. */
    @JvmStatic
    fun launch(
        block: suspend CoroutineScope.() -> Unit,
        onError: (Exception) -> Any?
    ): Job {
        return defaultScope.launch {
            try {
                block()
            } catch (e: Exception) {
                if (e !is CancellationException) {
                    onError(e)
                }
            }
        }
    }

    @JvmStatic
    fun run(
        block: suspend CoroutineScope.() -> Unit,
        onError: (Exception) -> Any?
    ): Job = launchIo(block, onError)

    /** Writes content to the file at path on the IO dispatcher. */
    suspend fun writeFile(path: String, content: String) {
        // writeText replaces any existing content and encodes as UTF-8.
        withContext(Dispatchers.IO) { File(path).writeText(content) }
    }
}
