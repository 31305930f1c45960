package app.connect

import android.os.Bundle
import ignite.service.ResultCallback

 /**
  * A deferred action. Unlike RequestTask, both branches stamp hostContextPackageName. Type 0 goes
  * to performAction, every other type to performAlternateAction.
  */
 class ActionTask(
    val purchaseComponent: Bundle?,
    val session: IgniteServiceStub,
    val action: String,
    val listener: ResultCallback,
    val type: Int
) : () -> Any {
    override fun invoke(): Any {
        return when(type){
            0 -> {
                // A null bundle skips the put and is forwarded as null.
                purchaseComponent?.putString(
                    "hostContextPackageName",
                    IgniteServiceConnection.applicationPackage
                )
                session.delegate.performAction(action, purchaseComponent, listener)

            }
            else ->{
                purchaseComponent?.putString(
                    "hostContextPackageName",
                    IgniteServiceConnection.applicationPackage
                )
                session.delegate.performAlternateAction(action, purchaseComponent, listener)
            }
        }

    }
}
