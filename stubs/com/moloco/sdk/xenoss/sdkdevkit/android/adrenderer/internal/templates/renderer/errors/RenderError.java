// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the calls of the SDK copies the app carries.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

public enum RenderError {
    WEBVIEW_RECEIVED_ERROR, WEBVIEW_RENDER_PROCESS_GONE
}
