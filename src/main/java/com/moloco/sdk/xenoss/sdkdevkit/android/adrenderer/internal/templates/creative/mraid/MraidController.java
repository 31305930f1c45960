/*
 * Sets up the MRAID side of an ad WebView. The constructor builds a bridge over the AdWebView, a
 * web view client, an AdViewHolder and a properties state flow, all sharing one main-thread
 * coroutine scope. initializeBridge then pushes the supports flags, state, placement type and
 * current MRAID state into the page, and starts two collectors that forward later viewability and
 * state changes to the bridge. No collectors exist before initializeBridge, so earlier state
 * changes reach the page only through its initial updateState call.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;

import kotlinx.coroutines.flow.StateFlowKt;

import adview.AdViewHolder;

import android.content.Context;
import android.webkit.WebView;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidProperties;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidState;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.bridge.MraidBridge;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.AdWebView;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.ViewEventHandler;

import org.json.JSONObject;

public final class MraidController {
    public final Context context;
    public final ViewEventHandler eventHandler;
    public final AdViewHolder properties;
    /**
     * Same object as mutableStateFlow, exposed under a second field.
     */
    public final MutableStateFlow stateFlow;
    public WebView webView;
    public final CoroutineScope scope;
    public final MraidBridge bridge;
    public final MraidWebViewClient webViewClient;
    public final MutableStateFlow mutableStateFlow;
    /**
     * Starts as 2 and is reset to 2 in initializeBridge before being sent to the page.
     */
    public int state;

    public MraidController(Context context, AdWebView adWebView, ViewEventHandler eventHandler) {
        this.context = context;
        this.eventHandler = eventHandler;
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        // Collectors launched in this scope run on the main dispatcher.
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
        this.bridge = new MraidBridge(adWebView);
        this.webViewClient = new MraidWebViewClient(this.context, this);
        this.state = 2;
        this.properties = new AdViewHolder(adWebView, context, scope);
        // Initial properties are MraidProperties(true, 3).
        this.mutableStateFlow = StateFlowKt.MutableStateFlow(new MraidProperties(true, 3));
        this.stateFlow = this.mutableStateFlow;
    }

    public final void initializeBridge() {
        this.state = 2;
        MraidBridge mraidBridge = this.bridge;
        mraidBridge.evaluate("mraidbridge.setSupports(false,false,false,false,true)");
        int i = this.state;
        g.a_2.t(i, "state");
        // JSONObject.quote wraps the text in double quotes and escapes it, so the page receives a
        // JavaScript string literal.
        mraidBridge.evaluate("mraidbridge.setState(" + JSONObject.quote(com.google.android.gms.measurement.internal.a_2.b(i)) + ')');
        mraidBridge.evaluate("mraidbridge.setPlacementType(" + JSONObject.quote("interstitial") + ')');
        // Sends the state the holder has right now, so the page starts in sync even if no later
        // change arrives.
        mraidBridge.updateState(((MraidState) ((MutableStateFlow) this.properties.current).getValue()).value);
        // Each emission of properties.state runs a fresh ViewableUpdater, which calls
        // mraidbridge.setIsViewable; a state flow hands its current value to a new collector, so
        // viewability is sent once straight away.
        FlowKt.launchIn(FlowKt.onEach((MutableStateFlow) this.properties.state, new ViewableUpdater(this, null)), this.scope);
        // Same pattern for MRAID state: because the current value is handed over when collection
        // starts, the state sent above is sent once more.
        FlowKt.launchIn(FlowKt.onEach((MutableStateFlow) this.properties.current, new MraidStateCollector(this, null)), this.scope);
    }
}
