package app.controller;

import ad.bridge.AdListenerBridge;
import ad.overlay.CoroutineScopeHolder;
import ad.presentation.PresentationController;
import ad.presentation.ViewModelRegistry;
import ads.AdHelper;
import ads.SdkBridge;
import android.content.Context;
import app.admon.AdsManager;
import app.bridge.CoreJsLoader;
import app.bridge.InitializationController;
import app.core.ImageCache;
import app.handlers2.TypedHolder;
import app.js.JsEngine;
import app.mediation3.AdBridge;
import app.model.AdConfig;
import app.parcel.FeatureHub;
import app.placement.PlacementRegistrySource;
import app.powerstate.PowerState;
import app.prefs.SdkPreferences;
import app.repository.AdRepository;
import app.request.JsBridge;
import app.request.RequestParamsSource;
import app.sdk.util.AndroidEnvironment;
import command.CommandCompleteListener;
import java.util.List;
import kotlinx.coroutines.CoroutineScope;

/**
 * The offer SDK's module: the parts it is built from, shared by everything the SDK runs, and the
 * factories for the parts each ad makes. ApplicationModuleImpl builds them; SdkRuntime delegates.
 */
public interface AdsConfig {
    Context getContext();

    /** The distributor id the module was built for. */
    String getCoreVersion();

    CoroutineScope getScope();

    JsEngine getJsBridge();

    InitializationController getJsEngineController();

    TypedHolder getResourceLoader();

    /** Power events, listened to once the shared script is loaded. */
    PowerState getEventTracker();

    PlacementRegistrySource getPlacementRepository();

    AdBridge getFileStorage();

    AdRepository getConfigRepository();

    /** The core script's storage. */
    SdkBridge getNetworkScope();

    CoreJsLoader getUpgradeService();

    AdListenerBridge getSessionStorage();

    SdkPreferences getSdkPreferences();

    ViewModelRegistry getWebViewHost();

    RequestParamsSource getDeviceInfo();

    /** Reports client errors to the scripts. */
    JsBridge getPlacementStore();

    AndroidEnvironment getNetworkState();

    CoroutineScopeHolder getPlacementListener();

    void setPlacementListener(CoroutineScopeHolder holder);

    ImageCache getImageCacheManager();

    AdListenerBridge createAdSession(AdsConfig applicationModule, AdConfig ad,
            PresentationController activityResultListener, FeatureHub featureHub, AdsManager adsManager);

    SdkBridge createIoScope(PresentationController presentationController, CommandCompleteListener listener);

    AdHelper createAdLoader(PresentationController presentationController, ImageCache imageCacheManager,
            CommandCompleteListener listener, List<?> requiredInformation);
}
