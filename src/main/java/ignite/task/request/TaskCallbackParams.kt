package ignite.task.request

import android.os.Bundle
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import json.JsonUtils

/**
 * A [JsonUtils] that holds extra information about the task requested by the app
 *
 * @property taskId The ignite task id
 * @property callback Callback for the response, if any
 * @property metadata Metadata sent along with the request
 * @property expirationHandled Whether expiration should be handled
 */
internal class TaskCallbackParams(
    val taskId: String,
    val callback: IResponseCallback?,
    val metadata: Bundle?,
    val expirationHandled: Boolean
) : JsonUtils(4) {

    /**
     * Returns true if and only if [other] is a [TaskCallbackParams] with equal values
     *
     * @param other The item to be compared.
     * @return `true` if [other] is an equal [TaskCallbackParams]
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaskCallbackParams) return false

        // taskId compares as a string. callback uses its own equals. metadata is a Bundle and
        // matches only as the same instance or when both are null.
        if (taskId != other.taskId) return false
        if (callback != other.callback) return false
        if (metadata != other.metadata) return false
        if (expirationHandled != other.expirationHandled) return false

        return true
    }

    /**
     * Returns a hash code combined from all values
     *
     * @return The hash code of [this] object
     */
    override fun hashCode(): Int {
        // Combines taskId, callback, metadata and the flag with 31. A null callback or metadata
        // adds 0, and expirationHandled adds 1 or 0.
        var result = taskId.hashCode()
        result = 31 * result + (callback?.hashCode() ?: 0)
        result = 31 * result + (metadata?.hashCode() ?: 0)
        result = 31 * result + (if (expirationHandled) 1 else 0)
        return result
    }

    /**
     * A readable representation of [this] object
     *
     * @return a human-readable representation of [this] object
     */
    override fun toString(): String {
        // expirationHandled is printed as shouldHandleExpiration.
        return "Params(taskId=$taskId, callback=$callback, metadata=$metadata, shouldHandleExpiration=$expirationHandled)"
    }
}
