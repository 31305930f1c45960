/*
 * Sends one tracker URL through HttpRetryCheck on the IO dispatcher and suspends until the call
 * returns. Null or empty URLs are skipped, and any throwable is swallowed.
 */
package ads.loading

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import app.ad.support.HttpRetryCheck

class TrackerSendTask(
    private val kind: Int,
    private val trackingUrl: String?
) {
    suspend fun run() {
        try {
            if (!trackingUrl.isNullOrEmpty()) {
                val resultMsg = Ref.IntRef()
                // Every kind, whether listed or not, makes the same call with 2 as the third
                // argument.
                when (kind) {
                    0, 1 -> {
                        withContext(Dispatchers.IO) {
                            HttpRetryCheck(trackingUrl, resultMsg, 2).invoke()
                        }
                    }

                    else -> {
                        withContext(Dispatchers.IO) { HttpRetryCheck(trackingUrl, resultMsg, 2).invoke() }
                    }
                }
            }
        } catch (_: Throwable) {
        }
    }
}
