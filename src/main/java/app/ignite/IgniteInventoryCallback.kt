package app.ignite

import android.util.Log
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import com.welsavel.ignite.cl.aidl.client.models.AppsPackagesResponse
import com.welsavel.ignite.cl.aidl.client.models.Response
import com.welsavel.ignite.cl.aidl.client.models.error.Error

/**
 * The callback of the inventory request that IgniteConnectionCallback sends once the ignite
 * service connects: it logs the packages the service reports, or the failure.
 */
class IgniteInventoryCallback : IResponseCallback {
    override fun onSuccess(result: Response) {
        val packages = (result as? AppsPackagesResponse)?.packages ?: emptyList()
        Log.d("cryptogram", "Ignite inventory: $packages")
    }

    override fun onError(error: Error) {
        Log.d("cryptogram", "Ignite inventory failed: ${error.code}:${error.message}")
    }
}
