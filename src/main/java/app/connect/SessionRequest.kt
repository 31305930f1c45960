/*
 * Tags the request bundle with the host package name, then forwards it with extras and callback to
 * retryAction or sendResponseAction on the stub's delegate; IgniteServiceStub creates it and runs
 * it through callService.
 */
package app.connect

import android.os.Bundle
import app.functions.NoArgFunction
import ignite.service.ResultCallback

internal class SessionRequest(
    private val bundle: Bundle?,
    private val service: IgniteServiceStub,
    private val extras: Bundle?,
    private val callback: ResultCallback?,
    private val variant: Int,
) : NoArgFunction {
    override fun invoke() {
        bundle?.putString("hostContextPackageName", IgniteServiceConnection.applicationPackage)
        val api = service.delegate
        // Variant 0 selects retryAction, and any other value selects sendResponseAction.
        when (variant) {
            0 -> api.retryAction(bundle, extras, callback)
            else -> api.sendResponseAction(bundle, extras, callback)
        }
    }
}
