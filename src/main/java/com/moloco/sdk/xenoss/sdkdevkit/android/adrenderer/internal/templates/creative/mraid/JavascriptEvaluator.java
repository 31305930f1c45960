/*
 * Coroutine body that runs one script in the MraidBridge's WebView by prefixing it with
 * "javascript:" and handing the URL to MolocoAdsNetworkBridge.webviewLoadUrl; each invoke builds a
 * fresh instance via create and runs it to the end without suspending.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid;

import kotlinx.coroutines.CoroutineScope;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.bridge.MraidBridge;

import com.safedk.android.internal.partials.MolocoAdsNetworkBridge;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class JavascriptEvaluator extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MraidBridge $receiver;
    public final String $script;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The scope argument is ignored; only the captured bridge and script carry over into the
        // new instance.
        return new JavascriptEvaluator($receiver, $script, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((JavascriptEvaluator) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public JavascriptEvaluator(MraidBridge mraidBridge, String str, Continuation continuation) {
        super(2, continuation);
        $receiver = mraidBridge;
        $script = str;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons status = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // For script "mraidbridge.setIsViewable(true)" the loaded URL is
        // "javascript:mraidbridge.setIsViewable(true)".
        MolocoAdsNetworkBridge.webviewLoadUrl($receiver.webView, "javascript:" + $script);
        return Unit.INSTANCE;
    }
}
