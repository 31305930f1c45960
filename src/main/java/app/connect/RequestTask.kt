package app.connect

import android.os.Bundle
import app.functions.NoArgFunction
import ignite.service.ResultCallback

 /**
  * A deferred request. Invoking it hands the action to session.delegate, using authorize for
  * type 0 and notifyPackageAction for any other type.
  */
 class RequestTask(
    val purchaseComponent: Bundle?,
    val listener: ResultCallback?,
    val session: IgniteServiceStub,
    val action: String?,
    val tag: String?,
    val type: Int
) : NoArgFunction {
    // Only type 0 adds the host package name to the bundle.
    override fun invoke(): Any {
        return when(type){
            0 -> {
                // With a null bundle the put is skipped and null is passed on.
                purchaseComponent?.putString(
                    "hostContextPackageName",
                    IgniteServiceConnection.applicationPackage
                )
                session.delegate.authorize(action, tag, purchaseComponent, listener)
            }
            else -> session.delegate.notifyPackageAction(action, tag, purchaseComponent, listener)
        }

    }
}
