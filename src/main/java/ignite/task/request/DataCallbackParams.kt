package ignite.task.request

import android.os.Bundle
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import json.JsonUtils

/**
 * A [JsonUtils] that holds extra information about the task requested by the app
 *
 * @property data The request data
 * @property callback Callback for the response, if any
 * @property metadata Metadata sent along with the request
 * @property action The action bundle
 * @property expirationHandled Whether expiration should be handled
 */
internal class DataCallbackParams(
    val data: String,
    val callback: IResponseCallback?,
    val metadata: Bundle?,
    val action: Bundle,
    val expirationHandled: Boolean
) : JsonUtils(4) {

    /**
     * Returns true if and only if [other] is a [DataCallbackParams] with equal values
     *
     * @param other The item to be compared.
     * @return `true` if [other] is an equal [DataCallbackParams]
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DataCallbackParams) return false

        // Every field is compared. callback uses its own equals. metadata and action are Bundles,
        // which match only as the same instance.
        if (data != other.data) return false
        if (callback != other.callback) return false
        if (metadata != other.metadata) return false
        if (action != other.action) return false
        if (expirationHandled != other.expirationHandled) return false

        return true
    }

    /**
     * Returns a hash code combined from all values
     *
     * @return The hash code of [this] object
     */
    override fun hashCode(): Int {
        // Combines all five fields with multiplier 31. A null callback or metadata adds 0, and
        // expirationHandled adds 1 or 0, so equal params hash alike.
        var result = data.hashCode()
        result = 31 * result + (callback?.hashCode() ?: 0)
        result = 31 * result + (metadata?.hashCode() ?: 0)
        result = 31 * result + action.hashCode()
        result = 31 * result + (if (expirationHandled) 1 else 0)
        return result
    }

    /**
     * A readable representation of [this] object
     *
     * @return a human-readable representation of [this] object
     */
    override fun toString(): String {
        // expirationHandled is printed under the label shouldHandleExpiration.
        return "Params(data=$data, callback=$callback, metadata=$metadata, action=$action, shouldHandleExpiration=$expirationHandled)"
    }
}
