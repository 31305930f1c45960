package app.connect

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import app.actions2.AdDestroyAction
import app.actions2.AdSession2
import app.actions2.SessionCallback
import app.details.IgniteServiceActionTask
import app.details.PayloadHolder
import app.errors.SimpleMessageException
import app.handler.EventHandler
import app.install.InstallManager
import app.install.InstallParams
import app.install.InstallTask
import app.interstitial.AppUtils
import app.utils.AppHelpers
import bundle.params.BundleParams
import com.welsavel.ignite.cl.aidl.client.callbacks.IConnectionCallback
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import com.welsavel.ignite.cl.aidl.connection.IConnection
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.r0
import ignite.ApplicationDetailsManager
import ignite.ApplicationDetailsTask
import ignite.CallParams
import ignite.service.IgniteServiceApi
import ignite.service.IgniteServiceApiProxy
import ignite2.Params
import java.util.concurrent.CopyOnWriteArrayList
import requests.checkRequest
import sdk.AdSdk
import app.dispatch.IntHashCombiner
import ui.consent.bridge.DispatchLambda

class IgniteServiceConnection(
    private val context: Context,
    private var clientId: String,
    private val clientSecret: String
) : ServiceConnection, IConnection {

    var serviceApi: IgniteServiceStub? = null
        private set

    var logger: EventHandler? = null
        private set

    var sdkInstance: AdSession2? = null
        private set

    /** Registered connection callbacks. */
    val callbacks: CopyOnWriteArrayList<IConnectionCallback> = CopyOnWriteArrayList<IConnectionCallback>()

    private val taskRunner: AidlConfigParser = AidlConfigParser()
    private var applicationsQueue: BundleParams = BundleParams()
    private var metadataHandler: InstallManager = InstallManager()
    private var connectionRequests: BundleParams = BundleParams()
    private var pendingRequests: BundleParams = BundleParams()
    private var detailRequests: BundleParams = BundleParams()
    private var actionRequests: BundleParams = BundleParams()
    private var detailsHandler: ApplicationDetailsManager = ApplicationDetailsManager()
    private var appsRequests: BundleParams = BundleParams()

    companion object {
        /** Package name of the host app, set whenever a connection object is created. */
        var applicationPackage: String = ""
    }

    init {
        val ctx = this.context
        val appInfo = ctx.packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
        applicationPackage = ctx.packageName

        if (clientId.isEmpty()) {
            val id = appInfo.metaData?.getString("com.welsavel.ignite.aidl.CLIENT_ID")
            if (id.isNullOrEmpty()) throw SimpleMessageException(ctx.getString(R.string.aidl_transport_error))

            clientId = id
            ctx.applicationContext.getSharedPreferences("SERVICE_LAYER_SHARED_PREF", Context.MODE_PRIVATE)
                .edit().putString("KEY_CLIENT_ID", id).commit()
        }
    }

    override fun connect(callback: IConnectionCallback) {
        logger?.logError("[Ignite Svc Cxn API] connect($callback)")

        if (callback !in callbacks) {
            logger?.logError("[Ignite Svc Cxn API] $callback is a new one. Adding to the list of callbacks.")
            callbacks.add(callback)
        }

        val stage = sdkInstance
        if (stage != null && stage.isConnected()) {
            AppUtils.postToMainThread(NotifyFailureLambda(callback, 1))
            return
        }

        val ctx = context
        val intent = Intent("com.welsavel.ignite.cl.IgniteRemoteService")
        val packages = ctx.packageManager.queryIntentServices(intent, 0)
        val pkgName = (if (packages.isEmpty()) null else packages.firstOrNull()?.serviceInfo?.packageName)

        if (pkgName.isNullOrEmpty()) {
            for (cb in callbacks) AppUtils.postToMainThread(NotifyFailureLambda(cb, 0))
            AppHelpers.sendClientData(ctx, 110001, "Connection failed to unknown reason.")
            return
        }

        val remoteIntent = Intent()
        remoteIntent.setClassName(pkgName, "com.welsavel.ignite.cl.IgniteRemoteService")
        if (!ctx.bindService(remoteIntent, this, Context.BIND_AUTO_CREATE)) {
            AppUtils.postToMainThread(NotifyAllLambda(this, 0))
            AppHelpers.sendClientData(ctx, 110001, "Connection failed to unknown reason.")
        }
    }

    fun sendRequest(
        pairs: List<Pair<String, String>>?,
        callback: IResponseCallback?,
        metadata: Bundle,
        action: Bundle
    ) {
        val handler = metadataHandler
        val params = InstallParams(callback, metadata, action, context, pairs)
        val isAlive = handler.session?.isConnected() ?: false
        val bodyIsTooLarge = metadata.size() > 5
        IntHashCombiner.runLogged(Unit, handler.logger, InstallTask(handler, params, isAlive, bodyIsTooLarge))
    }

    override fun disconnect(callback: IConnectionCallback?) {
        logger?.logError("[Ignite Svc Cxn API] disconnect($callback)")

        val cbs = callbacks
        if (callback != null) {
            logger?.logError("[Ignite Svc Cxn API] removing callback $callback")
            cbs.remove(callback)
        }

        if (cbs.isEmpty()) {
            val proc = sdkInstance
            if (proc != null && proc.isConnected()) {
                AppHelpers.sendClientData(context, 110005, null)
                sdkInstance?.binding = null
                context.unbindService(this)
                logger?.logError("[Ignite Svc Cxn API] is disconnected")
            }
        }

        AppUtils.runOnMainThread(DisconnectLambda(callback))
    }

    fun getApplicationDetails(data: String, callback: IResponseCallback?, metadata: Bundle, action: Bundle) {
        val wrapper = CallParams(data, callback, metadata, action, context)
        val mgr = detailsHandler
        IntHashCombiner.runLogged(Unit, mgr.logger, ApplicationDetailsTask(mgr, wrapper, mgr.session?.isConnected() == true))
    }

    fun getApplications(callback: IResponseCallback?, metadata: Bundle, action: Bundle) {
        val queue = appsRequests
        val params = Params(callback, metadata, action)
        val session = queue.session
        if (queue.checkRequest(session != null && session.isConnected(), metadata, callback, methodName = "getApplications():")) {
            IntHashCombiner.runLogged(Unit, queue.logger, DispatchLambda(21, queue, params))
        }
    }

    override fun onServiceConnected(name: ComponentName, binder: IBinder) {
        val primaryCb = callbacks
        val ctx = context

        val raw = binder.queryLocalInterface("com.welsavel.ignite.cl.aidl.IIgniteServiceAPI") as? IgniteServiceApi
            ?: IgniteServiceApiProxy(binder)
        val service = IgniteServiceStub(raw)
        serviceApi = service

        try {
            val version = service.version()
            val bundle = taskRunner.initialize(service, version, ctx, this, clientId, clientSecret)

            AppHelpers.sendClientData(ctx, 110002, null)

            logger = bundle.first
            sdkInstance = bundle.second
            detailRequests = bundle.third
            actionRequests = bundle.fourth
            applicationsQueue = bundle.fifth
            appsRequests = bundle.sixth
            detailsHandler = bundle.seventh
            metadataHandler = bundle.eighth
            pendingRequests = bundle.tenth
            connectionRequests = bundle.ninth

            logger?.logMessage("onServiceConnected()", 2)

            val proc = sdkInstance
            if (proc != null) {
                val bag = PayloadHolder(SessionCallback(proc, AdDestroyAction(proc, 1), r0(proc, 7)))
                val action = AdSdk.create(bag, null)
                val gateway = proc.id

                IntHashCombiner.runLogged(
                    Unit,
                    proc.logger,
                    IgniteServiceActionTask(proc, gateway, action, 3)
                )
            }
        } catch (e: Exception) {
            val currentLogger = logger
            if (currentLogger != null) {
                currentLogger.logMessage(AdSdk.stackTraceString(e), 3)
            } else {
                Log.e("[Ignite Svc Cxn API]", "failed to connect service", e)
            }

            serviceApi = null
            ctx.unbindService(this)
            primaryCb.clear()
        }
    }

    override fun onServiceDisconnected(className: ComponentName) {
        logger?.logMessage("onServiceDisconnected()", 2)
        sdkInstance?.binding = null
        logger = null
        serviceApi = null

        AppUtils.postToMainThread(DispatchLambda(4, this, null))
    }

}
