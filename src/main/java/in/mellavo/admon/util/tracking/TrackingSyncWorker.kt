package `in`.mellavo.admon.util.tracking

import app.interstitial.AppUtils
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import tracking.DnsReadyCheck
import app.download.Logger2

/**
 * TrackingSyncWorker
 *
 * Background worker that syncs tracking events.
 *
 * RELIABILITY FEATURES:
 * 1. Callback-based result through a deferred handed to the sync manager
 * 2. DNS readiness check before network calls
 * 3. 30-second timeout, retried while fewer than 3 attempts have run
 */
class TrackingSyncWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        Logger2.debug("Util:","Tracking: TrackingSyncWorker: Starting sync (attempt ${runAttemptCount + 1})")

        // Check if DNS is ready before attempting network call
        val dnsReady = withContext(Dispatchers.IO) { DnsReadyCheck.isReady(maxRetries = 2) }

        if (!dnsReady) {
            Logger2.warn("Util:","Tracking: TrackingSyncWorker: DNS not ready, retrying later")
            // runAttemptCount starts at 0, so the first three runs ask for a retry and the fourth
            // run gives up.
            return if (runAttemptCount < 3) Result.Retry() else Result.Failure()
        }

        val syncManager = AppUtils.getConfig().trackingSyncManager
        // Prevent concurrent syncs
        syncManager.syncJob?.cancel()
        val deferred = CompletableDeferred<Boolean>()
        // The sync manager completes this deferred from its callback, and only true counts as
        // success.
        syncManager.syncJob = deferred
        syncManager.syncing = true

        return try {
            AppUtils.getConfig().forceSync()

            // On timeout this yields null, which takes the same retry branch as a false result.
            val result = withTimeoutOrNull(30000L) {
                deferred.await() // 30 second timeout
            }
            if (result == true) {
                Logger2.debug("Util:","Tracking: TrackingSyncWorker: Sync completed successfully")
                Result.success()
            } else {
                Logger2.warn("Util:","Tracking: TrackingSyncWorker: Sync failed (via callback)")
                if (runAttemptCount < 3) Result.Retry() else Result.Failure()
            }
        } catch (e: Exception) {
            Logger2.error("Util:","Tracking: TrackingSyncWorker: Sync exception ${e.message}")
            if (runAttemptCount < 3) Result.Retry() else Result.Failure()
        } finally {
            syncManager.syncing = false
            syncManager.syncJob = null
        }
    }
}
