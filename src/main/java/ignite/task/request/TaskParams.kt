package ignite.task.request

import android.os.Bundle
import json.JsonUtils

/**
 * A [JsonUtils] that holds extra information about the task requested by the app
 *
 * @property taskId The ignite task id
 * @property metadata Metadata sent along with the request
 * @property expirationHandled Whether expiration should be handled
 */
internal class TaskParams(
    val taskId: String,
    val metadata: Bundle?,
    val expirationHandled: Boolean
) : JsonUtils(4) {

    /**
     * Returns true if and only if [other] is a [TaskParams] with equal values
     *
     * @param other The item to be compared.
     * @return `true` if [other] is an equal [TaskParams]
     */
    override fun equals(other: Any?): Boolean {
        // Same-instance shortcut. The field checks below would give the same answer.
        if (this === other) return true
        if (other !is TaskParams) return false

        if (taskId != other.taskId) return false
        // Bundle does not override equals, so metadata matches only when both sides hold the same
        // Bundle instance or both are null.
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
        // Fields are combined in equals order with multiplier 31. A null metadata adds 0, and
        // expirationHandled adds 1 or 0, so equal params get equal hashes.
        var result = taskId.hashCode()
        result = 31 * result + (metadata?.hashCode() ?: 0)
        result = 31 * result + (if (expirationHandled) 1 else 0)
        return result
    }

    /**
     * A readable representation of [this] object
     *
     * @return a readable representation of [this] object
     */
    override fun toString(): String =
        "Params(taskId=$taskId, metadata=$metadata, shouldHandleExpiration=$expirationHandled)"
}
