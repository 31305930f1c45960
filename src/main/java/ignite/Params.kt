/*
 * Bundles one request's input data, optional callback, metadata and action bundles, and optional
 * context.
 */
package ignite

import android.content.Context
import android.os.Bundle
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback

data class Params (
    val data: String,
    val callback: IResponseCallback?,
    val metadata: Bundle,
    val action: Bundle,
    val context: Context?
)
