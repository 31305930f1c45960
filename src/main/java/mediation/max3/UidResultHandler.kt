/*
 * Callback objects for identity work. One logs a failed sync-id update along with the id. The
 * other handles an identity-generation result: on success it logs, creates the shared
 * IdentityManager if there isn't one yet, and assigns the advertising token. On failure it logs
 * the error text. Both outcomes then reset FeatureConfigHolder's pending update.
 */
package mediation.max3

import app.feature.FeatureConfigHolder
import ads.mediation2.MediationManager
import kotlinx.coroutines.Dispatchers as Q_2
import admon.data.UidIntegration
import app.download.Logger2
import client.IdentityClient
import time.WallClock as Clock
import tokens.IdentityStatus
import logging.IdentityLogger
import sdk.AdSdk
import ads.mediation2.mediationManager
import uid.IdentityFailure
import uid.IdentityManager
import uid.IdentityNotInitializedException
import uid.IdentityResult
import uid.IdentitySuccess

// Logs a failed user sync id update
class UserSyncErrorHandler(private val syncId: String) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        Logger2.error("Mediation: Max:", "MaxController: Could not set user sync id - $syncId", error)
    }
}

class UidResultHandler(private val message: String, ) : (IdentityResult) -> Unit
{
    override fun invoke(result: IdentityResult) {
        if (result is IdentitySuccess) {
            Logger2.debug("Feature:", "UIDIntegration: UID generate identity success $message")
            MediationManager.logUserId("generate_identity", "success", message)
            // Throws before any token work if storage is missing, which also skips the reset at
            // the end.
            val storageManager = IdentityManager.storageManager ?: throw IdentityNotInitializedException(1)
            val logger = IdentityLogger(IdentityManager.loggingEnabled)
            // Created once and stored in IdentityManager.instance, so later results reuse the same
            // manager.
            var manager = IdentityManager.instance
            if (manager == null) {
                manager = IdentityManager(
                    IdentityClient(IdentityManager.clientApi, IdentityManager.clientUrl, IdentityManager.clientPackage, logger),
                    storageManager,
                    Clock,
                    Q_2.Default,
                    logger
                )
                IdentityManager.instance = manager
            }
            val uidResult = manager.currentIdentity()
            // The token is used only when the status is ESTABLISHED or REFRESHED. Any other status
            // is logged as an "advertising_token" failure.
            val trackingToken = if (uidResult != null && (
                manager.currentIdentityStatus() == IdentityStatus.ESTABLISHED ||
                manager.currentIdentityStatus() == IdentityStatus.REFRESHED)
            ) {
                uidResult.advertisingToken
            } else {
                null
            }
            if (trackingToken != null) {
                UidIntegration.assignUid(trackingToken)
            } else {
                Logger2.debug("Feature:", "UIDIntegration: UID token assignment failure")
                MediationManager.logUserId("advertising_token", "fail", "")
            }
        } else if (result is IdentityFailure) {
            val uidErrorMsg = result.error.toString()
            Logger2.debug("Feature:", "UIDIntegration: UID generate identity failure $uidErrorMsg")
            MediationManager.logUserId("generate_identity", "fail", uidErrorMsg)
        }
        // Runs for success, for failure, and for any other result type, but not after an exception
        // thrown above.
        FeatureConfigHolder.resetPendingUpdate()

    }
}
