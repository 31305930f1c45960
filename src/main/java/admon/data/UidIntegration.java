/*
 * Keeps an advertising id in static fields and passes it on. assignUid stores the id, posts a
 * DispatchLambda(7) with IdentityManager and its current identity to the main thread when an
 * identity exists, and reports token success through AdmonMediation. Any Exception is logged
 * instead of thrown.
 */
package admon.data;

import uid.IdentityManager;

import app.download.Logger2;
import uid.Identity;

import kotlin.Lazy;
import ads.mediation2.AdSdkMediationKt;
import ads.mediation2.AdmonMediation;
import sdk.AdSdk;

import ui.consent.bridge.DispatchLambda;

import java.util.Map;

public abstract class UidIntegration {

    public static Map attributes = null;
    public static String uid;
    public static String uidToken = "";

    public static void assignUid(String advertisingId){
        // Set before the try, so uid keeps the new value even if a later step fails.
        uid = advertisingId;
        try {
            Identity contextManager = IdentityManager.instance.currentIdentity();
            if(contextManager != null) {
                IdentityManager eventBus = IdentityManager.instance;
                eventBus.postMainThreadOperation(new DispatchLambda(7, eventBus, contextManager));
            }
            Lazy integrationLazy = AdSdk.lazyInstance;
            AdSdkMediationKt.getComponents(AdSdk.get()).getClass();
            AdmonMediation.reportAdvertisingTokenSuccess();
        }catch (Exception e){
            Logger2.errorWithException("Feature:", "UIDIntegration: Could not assign UID token", e);
        }
    }

}
