package ignite.install

import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback

/** An install asked of the app-install service, with the callback that hears how it ends. */
class InstallRequest(val callback: IResponseCallback?)
