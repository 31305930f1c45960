package app.connect

import android.os.Bundle
import app.functions.NoArgFunction
import ignite.service.ResultCallback

 /**
  * A deferred action. Unlike RequestTask, both branches stamp hostContextPackageName. Type 0 goes
  * to requestTask, every other type to cancelTask.
  */
 class ActionTask(
    val purchaseComponent: Bundle?,
    val session: IgniteServiceStub,
    val action: String?,
    val listener: ResultCallback?,
    val type: Int
) : NoArgFunction {
    override fun invoke(): Any {
        return when(type){
            0 -> {
                // A null bundle skips the put and is forwarded as null.
                purchaseComponent?.putString(
                    "hostContextPackageName",
                    IgniteServiceConnection.applicationPackage
                )
                session.delegate.requestTask(action, purchaseComponent, listener)

            }
            else ->{
                purchaseComponent?.putString(
                    "hostContextPackageName",
                    IgniteServiceConnection.applicationPackage
                )
                session.delegate.cancelTask(action, purchaseComponent, listener)
            }
        }

    }
}
