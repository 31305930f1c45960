// Plain stand-in for the UID2 identity SDK's identity generation request (not served by a registry), written from the app's callers.
package uid

import tokens.HashedEmailIdentity

/**
 * Asks the identity server for an identity for [identity] under the client's subscription and
 * public key, and hands the outcome to [onResult]. The stand-in calls no server: the request
 * ends as a failure.
 */
class GenerateIdentityTask(
    val identity: HashedEmailIdentity,
    val manager: IdentityManager,
    val subscriptionId: String,
    val publicKey: String,
    val onResult: (IdentityResult) -> Unit,
    val attempt: Int,
) : Runnable {
    override fun run() {
        onResult(IdentityFailure("no identity server"))
    }
}
