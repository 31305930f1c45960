package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer;

import Ic.E_2;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.MediaPolicy;

import kc.A_2;

import kotlin.coroutines.Continuation;

/**
 * Sets whether the ad web view needs a user gesture before media plays. The choice comes from the
 * MediaPolicy.
 */
public final class MediaPlaybackConfigurator extends rc.i implements yc.p_2 {
    public final MediaPolicy $type;
    public final AdWebView $viewHolder;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new MediaPlaybackConfigurator($viewHolder, $type, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((MediaPlaybackConfigurator) create((E_2) p1, (Continuation) p2)).invokeSuspend(A_2.a);
    }

    public MediaPlaybackConfigurator(AdWebView adWebView, MediaPolicy mediaPolicy, Continuation continuation) {
        super(2, continuation);
        $viewHolder = adWebView;
        $type = mediaPolicy;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        qc.a_2 status = qc.a_2.COROUTINE_SUSPENDED;
        P0.a_2.m0(result);
        WebView webView = $viewHolder;
        WebSettings webSettings = webView.getSettings();
        boolean z = true;
        // Case 1 leaves z true, so a gesture is required. Case 2 clears it. Any other ordinal
        // keeps the current setting.
        switch (MediaPolicySwitchMap.$SwitchMap$com$moloco$sdk$xenoss$sdkdevkit$android$adrenderer$internal$templates$renderer$events$handlers$MediaPolicy[$type.ordinal()]) {
            case 1:
                break;
            case 2:
                z = false;
                break;
            default:
                // Reading the current value back makes the write below leave unmapped policies
                // unchanged.
                z = webView.getSettings().getMediaPlaybackRequiresUserGesture();
                break;
        }
        webSettings.setMediaPlaybackRequiresUserGesture(z);
        return A_2.a;
    }
}
