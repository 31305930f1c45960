/*
 * Builds one set of shared SDK services in its constructor, all wired around a single JsEngine and
 * one main-thread coroutine scope, and exposes them through AdsConfig getters. The getters return
 * the same instances for the life of the module. The placement listener is the only mutable piece:
 * setPlacementListener writes it and getPlacementListener reads it back. The create methods build
 * new objects on every call and hand them the shared scope, so their coroutine work runs under the
 * module's scope.
 */
package app.controller

import ads.SdkBridge
import ads.AdHelper
import android.content.Context
import android.os.PowerManager
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.h0
import app.model.AdConfig
import app.bridge.CoreJsLoader
import app.bridge.InitializationController
import app.mediation3.AdBridge
import app.parcel.FeatureHub
import app.prefs.PrefsStore
import app.prefs.SdkPreferences
import app.request.JsBridge
import app.request.RequestParams
import app.request.DeviceInfoProvider as RequestParamsSource
import app.sdk.util.AndroidEnvironment
import app.state2.ConnectivityObserver
import app.state2.NativeNetworkController
import app.powerstate.PowerState
import app.powerstate.PowerStateSource
import app.admon.AdsManager
import app.handlers2.TypedHolder
import app.controller.ScriptScopeHolder as CoroutineContextHolder
import app.core.CoreLogger
import app.js.JsEngine
import app.repository.AdRepository
import app.placement.PlacementRegistry
import app.placement.PlacementRegistrySource
import app.core.ImageCache
import app.assets.AssetLoader
import app.bidding.BiddingController
import app.resolver.ComponentResolver
import kotlinx.coroutines.sync.Mutex
import command.CommandCompleteListener
import ad.bridge.AdListenerBridge
import ad.presentation.ViewModelController
import ad.presentation.ViewModelController as ViewModelRegistry
import ad.presentation.PresentationController
import ad.overlay.CoroutineScopeHolder
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.plus
import java.util.Collections

class ApplicationModuleImpl(
    context: Context,
    distributorId: String
) : AdsConfig {
    private val context: Context = context
    private val distributorId: String = distributorId
    /**
     * MainScope combines a SupervisorJob with Dispatchers.Main, so work launched here runs on the
     * main thread unless it switches dispatcher, and one failing child does not cancel its
     * siblings. The name tags these coroutines for debugging.
     */
    private val coroutineScope: CoroutineScope = MainScope() + CoroutineName("DraraTixController")
    /**
     * This one environment instance is shared by the ad listener bridge, image cache, core JS
     * loader, ad bridge and native network controller, and getNetworkState returns it.
     */
    private val networkClient: AndroidEnvironment = AndroidEnvironment(context, 0)
    private val jsEngine: JsEngine
    private val webViewFactory: JsBridge
    private val appState: PowerStateSource
    private val eventTracker: InitializationController
    private val httpClient: SdkPreferences
    private val adRepository: AdRepository
    private val adOverlayFactory: SdkBridge
    private val adSession: AdListenerBridge
    private val lifecycleObserver: PlacementRegistrySource
    private val broadcastManager: RequestParamsSource
    private val imageCacheManager: ImageCache
    private val configProvider: CoreJsLoader
    /**
     * It is null until setPlacementListener is first called.
     */
    private var currentAdView: CoroutineScopeHolder? = null
    /**
     * A read-only view of currentAdView, so getPlacementListener always returns the latest value
     * that was set.
     */
    private val adView: CoroutineScopeHolder?
        get() = currentAdView
    private val localStorage: AdBridge
    private val viewFactory: BiddingController
    private val messageBus: ViewModelRegistry
    private val placementManager: TypedHolder

    override fun getContext() = context
    /**
     * Returns the distributorId given to the constructor; startController reads it under this name
     * and saves it.
     */
    override fun getCoreVersion() = distributorId
    override fun getScope() = coroutineScope
    override fun getNetworkState() = networkClient
    override fun getJsBridge() = jsEngine
    override fun getPlacementStore() = webViewFactory
    override fun getEventTracker() = appState
    override fun getJsEngineController() = eventTracker
    override fun getSdkPreferences() = httpClient
    override fun getConfigRepository() = adRepository
    override fun getNetworkScope() = adOverlayFactory
    override fun getSessionStorage() = adSession
    override fun getPlacementRepository() = lifecycleObserver
    override fun getDeviceInfo() = broadcastManager
    override fun getImageCacheManager() = imageCacheManager
    override fun getUpgradeService() = configProvider
    override fun getPlacementListener() = adView
    override fun getFileStorage() = localStorage
    override fun getWebViewHost() = messageBus
    override fun getResourceLoader() = placementManager
    /**
     * This is not part of AdsConfig, so callers need the concrete ApplicationModuleImpl type to
     * reach it.
     */
    fun getViewFactory() = viewFactory

    /**
     * Order matters here: jsEngine is created first because nearly every service takes it.
     * webViewFactory must exist before eventTracker and configProvider, and appState before
     * broadcastManager. imageCacheManager must exist before assetLoader, which placementManager
     * needs. Kotlin requires every val above to be assigned here before it is read.
     */
    init {
        // Second environment instance, used only by the request parameters
        val requestEnvironment = AndroidEnvironment(context, 0)
        jsEngine = JsEngine()
        webViewFactory = JsBridge(jsEngine)
        appState = PowerState(context, context.getSystemService(Context.POWER_SERVICE) as PowerManager, coroutineScope)
        eventTracker = InitializationController(jsEngine, webViewFactory, context, coroutineScope)
        httpClient = SdkPreferences(context, jsEngine, coroutineScope)
        adRepository = AdRepository(jsEngine, coroutineScope)
        adOverlayFactory = SdkBridge(context)
        PrefsStore(context, jsEngine)
        adSession = AdListenerBridge(jsEngine, webViewFactory, networkClient)
        lifecycleObserver = PlacementRegistry(jsEngine)
        broadcastManager = RequestParams(context, jsEngine, appState, requestEnvironment, coroutineScope)
        SdkBridge(context, JsBridge(jsEngine), jsEngine)
        imageCacheManager = ImageCache(context, networkClient)
        // It is kept only as a local, so it reaches the rest of the module only through
        // placementManager.
        val assetLoader = AssetLoader(jsEngine, imageCacheManager, context, coroutineScope)
        configProvider = CoreJsLoader(networkClient, adOverlayFactory, webViewFactory)
        localStorage = AdBridge(context, networkClient)
        // Adds a CoreLogger to the shared engine under the interface name console.
        jsEngine.addInterface("console", CoreLogger())
        FeatureHub(jsEngine, coroutineScope)
        NativeNetworkController(networkClient, jsEngine, coroutineScope)
        // This is a second JsBridge on the same engine, separate from webViewFactory, and only
        // getViewFactory exposes it.
        viewFactory = JsBridge(jsEngine)
        messageBus = ViewModelController(jsEngine, coroutineScope)
        placementManager = TypedHolder(context, assetLoader, false, 11)
        CoroutineContextHolder(jsEngine, coroutineScope)
    }

    override fun createIoScope(
        activity: PresentationController?,
        adFormat: CommandCompleteListener?
    ): SdkBridge {
        // Builds a new SdkBridge on every call and passes it the module's shared scope rather than
        // a scope of its own.
        return SdkBridge(activity, adFormat, coroutineScope)
    }

    override fun createAdLoader(
        activity: PresentationController?,
        imageCacheManager: ImageCache,
        commandListeners: CommandCompleteListener?,
        requiredInformation: List<*>
    ): AdHelper {
        val scope = coroutineScope
        return AdHelper(
            activity,
            imageCacheManager,
            commandListeners,
            requiredInformation,
            scope
        )
    }

    override fun createAdSession(
        applicationModule: AdsConfig,
        ad: AdConfig,
        activityResultListener: PresentationController,
        featureHub: FeatureHub?,
        adsManager: AdsManager?
    ): AdListenerBridge {
        val presentationUtilities = h0(10)
        // The context comes from the module passed in, not from this instance, so whichever
        // AdsConfig is given supplies it.
        val context = applicationModule.context
        val connectivityObserver = ConnectivityObserver(context)
        val permissionHandler = h0(8)
        Mutex()
        Collections.synchronizedList(mutableListOf<Any>())
        Collections.synchronizedSet(mutableSetOf<Any>())
        // The resolver gets every argument together with the objects built above, and a new
        // ConnectivityObserver and resolver are created on every call.
        return AdListenerBridge(ComponentResolver(applicationModule,ad,activityResultListener,presentationUtilities,connectivityObserver,permissionHandler, featureHub, adsManager), 16)
    }

    override fun setPlacementListener(adView: CoroutineScopeHolder?) {
        // Replaces any earlier listener, and passing null clears it.
        currentAdView = adView
    }
}
