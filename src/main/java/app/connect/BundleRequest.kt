package app.connect

import android.os.Bundle
import app.functions.NoArgFunction
import ignite.service.ResultCallback

/**
 * variant picks the delegate method: 0 sendRequest, 1 sendBundleRequestAlt, any other value
 * sendBundleRequest.
 */
internal class BundleRequest(
    private val bundle: Bundle?,
    private val service: IgniteServiceStub,
    private val packageName: String?,
    private val extras: Bundle?,
    private val callback: ResultCallback?,
    private val variant: Int,
) : NoArgFunction {
    override fun invoke() {
        // The caller's bundle is changed in place; a null bundle is forwarded without the host
        // package.
        bundle?.putString("hostContextPackageName", IgniteServiceConnection.contextPackageName)
        val api = service.delegate
        when (variant) {
            0 -> api.sendRequest(packageName, bundle, extras, callback)
            1 -> api.sendBundleRequestAlt(packageName, bundle, extras, callback)
            else -> api.sendBundleRequest(packageName, bundle, extras, callback)
        }
    }
}
