/*
 * WebView set up for ad creatives. The constructor attaches an AdWebViewClient fed by the first
 * listener, turns off zoom, scrollbars, file and content access, enables JavaScript, DOM storage
 * and gesture-free media playback, and makes the background transparent. Load progress and errors
 * come from the client's flows, re-exposed as pageState and errorState. Coroutines run in a
 * main-thread scope that is cancelled when the view leaves its window, and destroy detaches the
 * view from its parent before tearing it down.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.orientation.OrientationSettings;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.ViewEventListener;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public final class AdWebView extends WebView {
    public final kotlinx.coroutines.CoroutineScope scope;
    /**
     * Starts with the default OrientationSettings: orientation 3, changes allowed.
     */
    public final MutableStateFlow orientationFlow;
    public final StateFlow pageState;
    public final StateFlow errorState;
    public final AdWebViewClient client;
    /**
     * Kept apart from the handler given to the client; the two constructor listeners may be
     * different objects.
     */
    public final ViewEventListener eventsHandler;

    public AdWebView(Context context, ViewEventListener viewEventHandler, ViewEventListener viewEventListener) {
        super(context);
        AdWebViewClient adWebViewClient = new AdWebViewClient(viewEventHandler);
        this.eventsHandler = viewEventListener;
        this.client = adWebViewClient;
        kotlinx.coroutines.CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
        this.orientationFlow = StateFlowKt.MutableStateFlow(new OrientationSettings());
        this.setWebViewClient(adWebViewClient);
        // Style 0 is SCROLLBARS_INSIDE_OVERLAY; with both bar directions disabled below, no
        // scrollbars show.
        this.setScrollBarStyle(0);
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = this.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Media may autoplay without a tap; MediaPlaybackConfigurator can change this later for a
        // given MediaPolicy.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        // Color 0 is fully transparent, so whatever sits behind the view shows through until the
        // creative paints.
        this.setBackgroundColor(0);
        // These alias the client's flows rather than copying them, so readers see the client's
        // updates directly.
        this.pageState = adWebViewClient.isLoaded;
        this.errorState = adWebViewClient.errorState;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is reported with the tag "com.moloco" before normal dispatch, and the
        // default result is returned unchanged.
        DetectTouchUtils.viewOnTouch("com.moloco", this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            this.setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void destroy() {
        ViewGroup viewGroup;
        ViewParent viewParent = this.getParent();
        if (viewParent instanceof ViewGroup) {
            viewGroup = (ViewGroup) viewParent;
        } else {
            viewGroup = null;
        }
        if (viewGroup != null) {
            // Detaching first means destroy never runs on a view still attached to a layout.
            viewGroup.removeView(this);
        }
        this.removeAllViews();
        super.destroy();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops every coroutine launched in scope; anything launched in it afterwards is cancelled
        // at once, so reattaching the same view does not restart that work.
        CoroutineScopeKt.cancel(this.scope, null);
    }
}
