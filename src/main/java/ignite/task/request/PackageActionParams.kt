package ignite.task.request

import android.os.Bundle
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import json.JsonUtils

/**
 * A [JsonUtils] that holds extra information about the task requested by the app.
 * Expiration is always handled for this request.
 *
 * @property packageName The package the action refers to
 * @property actionType The type of the action
 * @property options Options sent along with the request
 * @property callback Callback for the response, if any
 */
internal class PackageActionParams(
    val packageName: String,
    val actionType: String,
    val options: Bundle,
    val callback: IResponseCallback?
) : JsonUtils(4) {
    /**
     * Returns true if and only if [other] is a [PackageActionParams] with equal values
     *
     * @param other The item to be compared.
     * @return `true` if [other] is an equal [PackageActionParams]
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PackageActionParams) return false

        // There is no expiration flag to compare. options is a Bundle and matches only as the same
        // instance.
        if (packageName != other.packageName) return false
        if (actionType != other.actionType) return false
        if (callback != other.callback) return false
        if (options != other.options) return false

        return true
    }

    /**
     * Returns a hash code combined from all values
     *
     * @return The hash code of [this] object
     */
    override fun hashCode(): Int {
        // Hashing follows the sibling pattern. The trailing constant 1 is what a true
        // expirationHandled adds elsewhere.
        var result = packageName.hashCode()
        result = 31 * result + actionType.hashCode()
        result = 31 * result + (callback?.hashCode() ?: 0)
        result = 31 * result + options.hashCode()
        // expiration handling is always on
        result = 31 * result + 1
        return result
    }

    /**
     * A readable representation of [this] object
     *
     * @return a human-readable representation of [this] object
     */
    override fun toString(): String {
        // shouldHandleExpiration is printed as a fixed true, since no such field exists.
        return "Params(packageName=$packageName, actionType=$actionType, callback=$callback, options=$options, shouldHandleExpiration=true)"
    }
}
