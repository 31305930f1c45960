/*
 * Groups the callback, metadata, action bundle, context and raw request strings of one install
 * call; toString labels them as Params.
 */
package app.install

import android.content.Context
import android.os.Bundle
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback

data class InstallParams(
  val callback: IResponseCallback?,
  val metadata: Bundle,
  val action: Bundle,
  val context: Context?,
  val data: List<String>,
) {
  override fun toString(): String =
    "Params(callback=$callback, metadata=$metadata, action=$action, context=$context, data=$data)"
}
