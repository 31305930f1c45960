package admon.data;

import events.EventBus;

import app.download.Logger2;
import app.sensor.AppUtils;

import kotlin.Lazy;
import locator.ServiceLocator;
import ads.mediation2.AdmonMediation;
import registry.IntegrationRegistry;
import session.SessionData;

import ui.consent.bridge.DispatchLambda;

import java.util.Map;

public abstract class UidIntegration {

    public static Map attributes = null;
    public static String uid;
    public static String uidToken = "";

    public static void assignUid(String advertisingId){
        // The ID is stored before the try block, so uid stays set even when a later step throws.
        // Any Exception is logged, not rethrown.
        uid = advertisingId;
        try {
            SessionData contextManager = AppUtils.getInstance().getSession();
            // The dispatch is posted to the main thread only when a session exists.
            if(contextManager != null) {
                EventBus eventBus = AppUtils.getInstance();
                eventBus.postMainThreadOperation(new DispatchLambda(7, eventBus, contextManager));
            }
            Lazy integrationLazy = IntegrationRegistry.lazyInstance;
            // If uidModule is null, this throws, so the success report below is skipped.
            ServiceLocator.get().modules.uidModule.getClass();
            AdmonMediation.reportAdvertisingTokenSuccess();
        }catch (Exception e){
            Logger2.errorWithException("Feature:", "UIDIntegration: Could not assign UID token", e);
        }
    }

}
