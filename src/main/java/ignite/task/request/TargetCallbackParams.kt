package ignite.task.request

import json.JsonUtils
import app.sinks.StringSink

/**
 * A [JsonUtils] that holds extra information about the task requested by the app
 *
 * @property targetCallback The callback to notify, if any
 */
internal class TargetCallbackParams(
    val targetCallback: StringSink? = null
) : JsonUtils(4) {

    /**
     * Returns true if and only if [other] is a [TargetCallbackParams] with an equal callback
     *
     * @param other The item to be compared.
     * @return `true` if [other] is an equal [TargetCallbackParams]
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TargetCallbackParams) return false

        // Only the callback is compared, so two instances with null callbacks are equal.
        if (targetCallback != other.targetCallback) return false

        return true
    }

    /**
     * Returns the hash code of the target callback
     *
     * @return The hash code of [this] object
     */
    override fun hashCode(): Int {
        // Any instance with a null targetCallback hashes to 0, matching its equality with every
        // other callback-less instance.
        return targetCallback?.hashCode() ?: 0
    }

    /**
     * A readable representation of [this] object
     *
     * @return a human-readable representation of [this] object
     */
    override fun toString(): String {
        return "Params(targetCallback=$targetCallback)"
    }
}
