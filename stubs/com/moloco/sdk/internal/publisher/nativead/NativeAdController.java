// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's calls and those of the SDK copies it carries.
package com.moloco.sdk.internal.publisher.nativead;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** The native ad's controller: each step answers at once, with no network. */
public class NativeAdController {
    public final String placementId;

    public NativeAdController(String placementId) {
        this.placementId = placementId;
    }

    public static Object load(NativeAdController controller, Object adm, long timeout, Continuation continuation) {
        return Unit.INSTANCE;
    }

    public static Object build(Object adm, NativeAdController controller, Object listener, Object adInfo, Continuation continuation) {
        return Unit.INSTANCE;
    }

    public static Object resolveAlt(NativeAdController controller, Object adResponse, Object listener, Object adInfo, Continuation continuation) {
        return Unit.INSTANCE;
    }

    public Object fetch(Object adm, Object listener, Object adInfo, Continuation continuation) {
        return Unit.INSTANCE;
    }

    public Object resolve(Object adResponse, Object listener, Object adInfo, long timeout, Continuation continuation) {
        return Unit.INSTANCE;
    }

    public Object prepare(Object adResponse, long timeout, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
