/*
 * Manages the binding to a remote service located by intent action and keeps a shared list of
 * connection callbacks. connect registers a callback, then binds. onServiceConnected wraps the
 * binder, reads its version, replaces the logger, session and request handlers with those built by
 * taskRunner, and starts a session task. The request methods delegate to whatever handlers are
 * current, so calls made before onServiceConnected reach the default instances created at
 * construction. Failures and disconnects clear serviceApi and notify callbacks through lambdas
 * posted to the main thread.
 */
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
import app.R
import app.actions2.IgniteSession
import app.actions2.SessionCallback
import app.details.IgniteServiceActionTask
import app.details.PayloadHolder
import app.errors.SimpleMessageException
import app.handler.EventHandler
import app.details.IgniteCallbacks
import app.install.InstallAction
import app.install.InstallManager
import app.install.InstallParams
import ignite.task.request.DataMetadataParams
import app.interstitial.AppUtils
import app.utils.AppHelpers
import bundle.params.BundleParams
import com.welsavel.ignite.cl.aidl.client.callbacks.IConnectionCallback
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import com.welsavel.ignite.cl.aidl.connection.IConnection
import com.welsavel.ignite.cl.aidl.client.models.error.Error
import ignite.IgniteHandler
import ignite.ApplicationDetailsTask
import async.Runner
import ignite.service.IgniteServiceApi
import ignite.service.IgniteServiceApiProxy
import ignite2.Params
import java.util.concurrent.CopyOnWriteArrayList
import ui.consent.bridge.DispatchLambda

/**
 * Construction throws if clientId is empty and the manifest meta-data supplies no client id.
 */
class IgniteServiceConnection(
    val context: Context,
    private var clientId: String,
    private val clientSecret: String
) : ServiceConnection, IConnection {

    /**
     * Set in onServiceConnected and reset to null when setup fails or the service disconnects.
     */
    var serviceApi: IgniteServiceStub? = null
        private set

    /**
     * Stays null until a connection succeeds. Every log call goes through ?., so messages logged
     * before then are dropped.
     */
    var logger: EventHandler? = null
        private set

    /**
     * Its isConnected result decides whether connect skips binding and whether disconnect unbinds.
     */
    var sdkInstance: IgniteSession? = null
        private set

    /** Registered connection callbacks. */
    val callbacks: CopyOnWriteArrayList<IConnectionCallback> = CopyOnWriteArrayList<IConnectionCallback>()

    /**
     * Used once per successful binding to build the full set of handlers from the service version
     * and the client credentials.
     */
    private val taskRunner: AidlConfigParser = AidlConfigParser()
    /**
     * These default instances, together with the private handlers below, are swapped out in
     * onServiceConnected. Until then, requests run against the defaults.
     */
    var applicationsQueue: BundleParams = BundleParams()
    private var metadataHandler: InstallManager = InstallManager()
    var connectionRequests: BundleParams = BundleParams()
    var pendingRequests: BundleParams = BundleParams()
    var detailRequests: BundleParams = BundleParams()
    var actionRequests: BundleParams = BundleParams()
    private var detailsHandler: IgniteHandler = IgniteHandler()
    private var appsRequests: BundleParams = BundleParams()

    /**
     * Shared by every instance, so the most recently constructed connection sets the value.
     */
    companion object {
        /** Package name of the host app, set whenever a connection object is created. */
        var applicationPackage: String = ""
    }

    init {
        val ctx = this.context
        val appInfo = ctx.packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
        applicationPackage = ctx.packageName

        // An empty clientId falls back to the manifest meta-data. A missing or empty entry aborts
        // construction with SimpleMessageException.
        if (clientId.isEmpty()) {
            val id = appInfo.metaData?.getString("com.welsavel.ignite.aidl.CLIENT_ID")
            if (id.isNullOrEmpty()) throw SimpleMessageException(ctx.getString(R.string.aidl_transport_error))

            clientId = id
            // commit() writes synchronously, so the id is stored before the constructor returns.
            ctx.applicationContext.getSharedPreferences("SERVICE_LAYER_SHARED_PREF", Context.MODE_PRIVATE)
                .edit().putString("KEY_CLIENT_ID", id).commit()
        }
    }

    /**
     * The result arrives asynchronously, through posted lambdas or through onServiceConnected.
     */
    override fun connect(callback: IConnectionCallback) {
        logger?.logError("[Ignite Svc Cxn API] connect($callback)")

        // The same callback is never added twice, and registration happens even when the service
        // is already connected.
        if (callback !in callbacks) {
            logger?.logError("[Ignite Svc Cxn API] $callback is a new one. Adding to the list of callbacks.")
            callbacks.add(callback)
        }

        val stage = sdkInstance
        // If the session is already live, only this caller is told onConnected (case 1) and no new
        // bind is attempted.
        if (stage != null && stage.isConnected()) {
            AppUtils.postToMainThread(NotifyFailureLambda(callback, 1))
            return
        }

        val ctx = context
        val intent = Intent("com.welsavel.ignite.cl.IgniteRemoteService")
        // Only the first service that answers the action is used; its package becomes the bind
        // target.
        val packages = ctx.packageManager.queryIntentServices(intent, 0)
        val pkgName = (if (packages.isEmpty()) null else packages.firstOrNull()?.serviceInfo?.packageName)

        // With no provider installed, every registered callback, not only the caller, receives a
        // failure, and event 110001 is reported.
        if (pkgName.isNullOrEmpty()) {
            for (cb in callbacks) AppUtils.postToMainThread(NotifyFailureLambda(cb, 0))
            AppHelpers.sendClientData(ctx, 110001, "Connection failed to unknown reason.")
            return
        }

        val remoteIntent = Intent()
        remoteIntent.setClassName(pkgName, "com.welsavel.ignite.cl.IgniteRemoteService")
        // A false return from bindService means no onServiceConnected will follow, so all
        // callbacks are failed here.
        if (!ctx.bindService(remoteIntent, this, Context.BIND_AUTO_CREATE)) {
            AppUtils.postToMainThread(NotifyAllLambda(this, 0))
            AppHelpers.sendClientData(ctx, 110001, "Connection failed to unknown reason.")
        }
    }

    fun sendRequest(
        pairs: List<String>,
        callback: IResponseCallback? = null,
        metadata: Bundle,
        action: Bundle = Bundle()
    ) {
        val handler = metadataHandler
        val params = InstallParams(callback, metadata, action, context, pairs)
        // A null executor counts as not connected.
        val isAlive = handler.executor?.isConnected() ?: false
        // size() counts keys, so 6 metadata entries give true and 5 give false.
        val bodyIsTooLarge = metadata.size() > 5
        Runner.run(Unit, handler.logger, InstallAction(handler, params, isAlive, bodyIsTooLarge))
    }

    /**
     * The given callback is always told it disconnected, but the service is unbound only when no
     * callbacks remain and the session is connected.
     */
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
                // The session's binding is cleared before unbindService, so the session no longer
                // holds the binding once unbound.
                sdkInstance?.binding = null
                context.unbindService(this)
                logger?.logError("[Ignite Svc Cxn API] is disconnected")
            }
        }

        AppUtils.runOnMainThread(DisconnectLambda(callback))
    }

    fun getApplicationDetails(data: String, callback: IResponseCallback?, metadata: Bundle, action: Bundle) {
        val wrapper = ignite.Params(data, callback, metadata, action, context)
        val mgr = detailsHandler
        // A null session yields false for the connected flag.
        Runner.run(Unit, mgr.logger, ApplicationDetailsTask(mgr, wrapper, mgr.session?.isConnected() == true))
    }

    fun getApplications(callback: IResponseCallback?, metadata: Bundle, action: Bundle) {
        val queue = appsRequests
        val params = Params(callback, metadata, action)
        val session = queue.session
        // The dispatch runs only if validateMetadata accepts the metadata. The message prefix
        // labels what it reports.
        if (queue.validateMetadata(session != null && session.isConnected(), metadata, callback, message = "getApplications():")) {
            Runner.run(Unit, queue.logger, DispatchLambda(21, queue, params))
        }
    }

    override fun onServiceConnected(name: ComponentName, binder: IBinder) {
        val primaryCb = callbacks
        val ctx = context

        // A binder from the same process returns its local implementation. Otherwise calls go
        // through a proxy over the binder.
        val raw = binder.queryLocalInterface("com.welsavel.ignite.cl.aidl.IIgniteServiceAPI") as? IgniteServiceApi
            ?: IgniteServiceApiProxy(binder)
        val service = IgniteServiceStub(raw)
        serviceApi = service

        try {
            // version() is the first remote call. Any exception here or in parseFromJson falls to
            // the cleanup in catch.
            val version = service.version()
            val bundle = taskRunner.parseFromJson(service, version, ctx, this, clientId, clientSecret)

            AppHelpers.sendClientData(ctx, 110002, null)

            // The logger is assigned first, so the log call below and any later failure use the
            // new handler.
            logger = bundle.updateCashConfig
            sdkInstance = bundle.gameResult
            detailRequests = bundle.animationParams
            actionRequests = bundle.eventHandler
            applicationsQueue = bundle.handlerCheckBooster
            appsRequests = bundle.postCustomEvent
            detailsHandler = bundle.igniteHandler
            metadataHandler = bundle.endCurrentRoom
            pendingRequests = bundle.logFilter
            connectionRequests = bundle.requestTileType

            logger?.logMessage("onServiceConnected()", 2)

            val proc = sdkInstance
            // Without a session no startup task is run, but callbacks registered so far are not
            // notified here.
            if (proc != null) {
                // An authorisation error tells every callback that the connection failed.
                val bag = PayloadHolder(SessionCallback(proc, AdDestroyAction(proc, 1)) { _: Error -> AppUtils.postToMainThread(NotifyAllLambda(this, 0)) })
                val action = IgniteCallbacks.create(bag, null)
                val gateway = proc.id

                Runner.run(
                    Unit,
                    proc.logger,
                    IgniteServiceActionTask(proc, gateway, action, 3)
                )
            }
        } catch (e: Exception) {
            // If the failure happened before the logger was assigned, the stack trace goes to
            // Log.e instead.
            val currentLogger = logger
            if (currentLogger != null) {
                currentLogger.logMessage(Log.getStackTraceString(e), 3)
            } else {
                Log.e("[Ignite Svc Cxn API]", "failed to connect service", e)
            }

            // On failure the service is dropped and unbound. Every callback is failed and then
            // removed, so callers must call connect again.
            serviceApi = null
            ctx.unbindService(this)
            for (cb in primaryCb) AppUtils.postToMainThread(NotifyFailureLambda(cb, 0))
            primaryCb.clear()
        }
    }

    /**
     * The system calls this when the bound service goes away. Callbacks stay registered, while the
     * binding, logger and service reference are cleared.
     */
    override fun onServiceDisconnected(className: ComponentName) {
        logger?.logMessage("onServiceDisconnected()", 2)
        sdkInstance?.binding = null
        logger = null
        serviceApi = null

        AppUtils.postToMainThread(DispatchLambda(4, this, null))
    }

}
