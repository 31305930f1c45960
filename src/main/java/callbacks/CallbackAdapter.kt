package callbacks

import android.os.Handler
import android.os.Looper
import app.sinks.StringSink
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import com.welsavel.ignite.cl.aidl.client.models.error.Error
import com.welsavel.ignite.cl.aidl.internal.models.Data
import org.json.JSONObject

/**
 * Hands an error that ended a request's re-authorisation to the request's callback, on the main
 * thread. [kind] 21 is the only use.
 */
class CallbackAdapter(private val callback: IResponseCallback?, private val kind: Int) : StringSink {
    override fun accept(json: String) {
        val data = Data.fromJson(json)
        val body = JSONObject(data.jsonData)
        val error = Error(body.optInt("code"), body.optString("message", null), data.taskId, data.partnerMetadata)
        Handler(Looper.getMainLooper()).post { callback?.onError(error) }
    }
}
