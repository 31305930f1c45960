/*
 * Tags the request bundle with the host application's package name, then forwards package name,
 * bundle, extras and callback to one of three bundle-carrying calls on the stub's delegate;
 * IgniteServiceStub builds one per call and runs it through callService.
 */
package app.connect

import android.os.Bundle
import app.functions.NoArgFunction
import ignite.service.ResultCallback

/**
 * variant picks the delegate method: 0 sendDataAction, 1 reportStatus, any other value
 * executeDataAction.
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
        // The tag is written into the caller's own bundle before forwarding, and a null bundle is
        // forwarded as null without it.
        bundle?.putString("hostContextPackageName", IgniteServiceConnection.applicationPackage)
        val api = service.delegate
        when (variant) {
            0 -> api.sendDataAction(packageName, bundle, extras, callback)
            1 -> api.reportStatus(packageName, bundle, extras, callback)
            else -> api.executeDataAction(packageName, bundle, extras, callback)
        }
    }
}
