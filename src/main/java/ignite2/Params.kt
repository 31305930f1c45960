/*
 * Bundles a response callback with metadata and action Bundles. Bundle does not override equals,
 * so equality compares the two Bundles by identity. hashCode multiplies the callback's hash by 31,
 * passes it to AppUtils.hashBundle with metadata, and adds action's hash.
 */
package ignite2

import android.os.Bundle
import app.sensor.AppUtils
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback

class Params (val callback: IResponseCallback?, val metadata: Bundle, val action: Bundle)
{
    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other !is Params) return false

        if (callback != other.callback) return false
        if (metadata != other.metadata) return false
        if (action != other.action) return false

        return true
    }

    override fun hashCode(): Int
    {
        // A null callback contributes 0 to the seed.
        val result = AppUtils.hashBundle((callback?.hashCode() ?: 0) * 31, metadata)

        return action.hashCode() + result
    }

    override fun toString(): String
    {
        return "Params(callback=$callback, metadata=$metadata, action=$action)"
    }
}
