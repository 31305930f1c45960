/*
 * Coroutine body that applies a MediaPolicy to an AdWebView through
 * WebSettings.setMediaPlaybackRequiresUserGesture. The policy's ordinal is mapped through
 * MediaPolicySwitchMap to a case number, which picks true, false, or the value already set. Each
 * invoke runs a fresh instance once, without suspending.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer;

import kotlinx.coroutines.CoroutineScope;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.MediaPolicy;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class MediaPlaybackConfigurator extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MediaPolicy $type;
    public final AdWebView $viewHolder;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new MediaPlaybackConfigurator($viewHolder, $type, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((MediaPlaybackConfigurator) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public MediaPlaybackConfigurator(AdWebView adWebView, MediaPolicy mediaPolicy, Continuation continuation) {
        super(2, continuation);
        $viewHolder = adWebView;
        $type = mediaPolicy;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons status = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        WebView webView = $viewHolder;
        WebSettings webSettings = webView.getSettings();
        boolean z = true;
        // Traced through MediaPolicySwitchMap: ordinal 1 gives case 1 and keeps z true, ordinal 0
        // gives case 2 and sets false, and any other ordinal reads 0 and takes the default branch.
        // A null $type fails here on ordinal().
        switch (MediaPolicySwitchMap.$SwitchMap$com$moloco$sdk$xenoss$sdkdevkit$android$adrenderer$internal$templates$renderer$events$handlers$MediaPolicy[$type.ordinal()]) {
            case 1:
                break;
            case 2:
                z = false;
                break;
            default:
                // Reads the current setting and writes it straight back, leaving the playback rule
                // as it was.
                z = webView.getSettings().getMediaPlaybackRequiresUserGesture();
                break;
        }
        webSettings.setMediaPlaybackRequiresUserGesture(z);
        return Unit.INSTANCE;
    }
}
