package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import Lc.G0_2;
import Lc.t0;
import Lc.y_2;

import Nc.o_2;

import adview.AdViewHolder;

import android.content.Context;
import android.webkit.WebView;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidProperties;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidState;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.bridge.MraidBridge;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.AdWebView;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.ViewEventHandler;

import org.json.JSONObject;

/**
 * Connects an ad web view to the MRAID JavaScript bridge and keeps the bridge in step with the
 * viewability and MRAID state flows.
 */
public final class MraidController {
    public final Context context;
    public final ViewEventHandler eventHandler;
    public final AdViewHolder properties;
    public final G0_2 stateFlow;
    public WebView webView;
    public final Nc.e_2 scope;
    public final MraidBridge bridge;
    public final MraidWebViewClient webViewClient;
    public final G0_2 mutableStateFlow;
    public int state;

    public MraidController(Context context, AdWebView adWebView, ViewEventHandler eventHandler) {
        this.context = context;
        this.eventHandler = eventHandler;
        Pc.e_2 dispatcher = Dispatchers.getDefault();
        this.scope = CoroutineScopeKt.CoroutineScope(o_2.a);
        this.bridge = new MraidBridge(adWebView);
        this.webViewClient = new MraidWebViewClient(this.context, this);
        this.state = 2;
        this.properties = new AdViewHolder(adWebView, context, scope);
        this.mutableStateFlow = t0.c(new MraidProperties(true, 3));
        this.stateFlow = this.mutableStateFlow;
    }

    public final void initializeBridge() {
        // The state is reset before it is announced, so every call reports the same starting
        // state.
        this.state = 2;
        MraidBridge mraidBridge = this.bridge;
        // Capabilities, state and placement type are all sent before the current MRAID state and
        // before any collector starts.
        mraidBridge.evaluate("mraidbridge.setSupports(false,false,false,false,true)");
        int i = this.state;
        g.a_2.t(i, "state");
        // quote turns the state name into a JSON string literal, so it is a valid JavaScript
        // string argument.
        mraidBridge.evaluate("mraidbridge.setState(" + JSONObject.quote(com.google.android.gms.measurement.internal.a_2.b(i)) + ')');
        mraidBridge.evaluate("mraidbridge.setPlacementType(" + JSONObject.quote("interstitial") + ')');
        // Sends the current MRAID state right away, before the collectors below are launched.
        mraidBridge.updateState(((MraidState) ((G0_2) this.properties.mraidStateFlow).getValue()).value);
        // Both collectors run in scope until it is cancelled. Each call to this method launches
        // another pair.
        t0.t(new y_2((G0_2) this.properties.viewableFlow, new ViewableUpdater(this, null), 3), this.scope);
        t0.t(new y_2((G0_2) this.properties.mraidStateFlow, new MraidStateCollector(this, null), 3), this.scope);
    }
}
