package app.download

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The job that sends one signed request to the admon REST server ([signRequest]): [requestType]
 * is the server's controller, [action] its action, [body] the data signed together with the
 * player's [userHash] params. The answer reaches [callback].
 */
class SignedRequestAction(
    private val baseUrl: String,
    private val requestType: String,
    private val action: String,
    private val body: MutableMap<String, String>,
    private val userHash: String?,
    private val callback: ConfigListener,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        signRequest(baseUrl, requestType, action, body, userHash ?: "", callback)
    }
}
