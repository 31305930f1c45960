package ignite.service

import android.os.Bundle
import android.os.IInterface

/**
 * The service's binder interface. Transaction codes, in the order [IgniteServiceApiProxy] writes
 * them: 1 storeInt, 2 version, 3 cancelTask, 4 requestTask, 5 executeDataAction, 6 retryAction,
 * 7 sendDataAction, 8 authorize, 9 sendResponseAction, 10 notifyPackageAction, 11 reportStatus.
 * The client's request steps use them as: 3 task info, 4 cancel, 5 property, 6 applications,
 * 7 application details, 8 authorisation, 9 inventory, 10 performAction, 11 install.
 */
interface IgniteServiceApi : IInterface {
    fun storeInt(key: String?, value: Int)

    fun version(): String?

    fun cancelTask(taskId: String?, metadata: Bundle?, callback: ResultCallback?)

    fun requestTask(taskId: String?, metadata: Bundle?, callback: ResultCallback?)

    fun executeDataAction(data: String?, metadata: Bundle?, action: Bundle?, callback: ResultCallback?)

    fun retryAction(metadata: Bundle?, action: Bundle?, callback: ResultCallback?)

    fun sendDataAction(data: String?, metadata: Bundle?, action: Bundle?, callback: ResultCallback?)

    fun authorize(clientId: String?, clientSecret: String?, data: Bundle?, callback: ResultCallback?)

    fun sendResponseAction(metadata: Bundle?, action: Bundle?, callback: ResultCallback?)

    fun notifyPackageAction(packageName: String?, actionType: String?, options: Bundle?, callback: ResultCallback?)

    fun reportStatus(data: String?, metadata: Bundle?, action: Bundle?, callback: ResultCallback?)

    companion object {
        const val DESCRIPTOR = "com.welsavel.ignite.cl.aidl.IIgniteServiceAPI"
    }
}
