package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid;

import Ic.E_2;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.bridge.MraidBridge;

import com.safedk.android.internal.partials.MolocoAdsNetworkBridge;

import kc.A_2;

import kotlin.coroutines.Continuation;

import app.coroutine.i;

import app.functions.p_2;

/**
 * Coroutine body that runs a script in the bridge's web view by loading it as a javascript: URL.
 */
public final class JavascriptEvaluator extends i implements p_2 {
    public final MraidBridge $receiver;
    public final String $script;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new JavascriptEvaluator($receiver, $script, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((JavascriptEvaluator) create((E_2) p1, (Continuation) p2)).invokeSuspend(A_2.a);
    }

    public JavascriptEvaluator(MraidBridge mraidBridge, String str, Continuation continuation) {
        super(2, continuation);
        $receiver = mraidBridge;
        $script = str;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        qc.a_2 status = qc.a_2.COROUTINE_SUSPENDED;
        P0.a_2.m0(result);
        // The "javascript:" prefix makes the load run the text as script instead of navigating,
        // e.g. "javascript:mraidbridge.setIsViewable(true)".
        MolocoAdsNetworkBridge.webviewLoadUrl($receiver.webView, "javascript:" + $script);
        return A_2.a;
    }
}
