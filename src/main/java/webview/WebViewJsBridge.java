/*
 * Declares WebView commands that take only strings or no arguments: navigation, pausing and
 * resuming script execution, adding and removing script interfaces, loading URLs, HTML or POST
 * bodies, running scripts and updating configuration. Every method carries RetainMethodSignature.
 */
package webview;

import com.draratix.android.sdk.annotation.RetainMethodSignature;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public interface WebViewJsBridge {
    @RetainMethodSignature
    void addJavascriptInterface();

    @RetainMethodSignature
    void imageCaptured(@NotNull String data);

    @RetainMethodSignature
    void navigateBack();

    @RetainMethodSignature
    void navigateForward();

    @RetainMethodSignature
    void pauseJSExecution();

    /**
     * The only method declared to throw: a malformed JSON response reaches the caller as a
     * JSONException.
     */
    @RetainMethodSignature
    void permissionResponse(@NotNull String response) throws JSONException;

    @RetainMethodSignature
    void postUrl(@NotNull String url, @NotNull String postParams);

    @RetainMethodSignature
    void removeJavascriptInterface();

    @RetainMethodSignature
    void resumeJSExecution();

    @RetainMethodSignature
    void runScript(@NotNull String script);

    @RetainMethodSignature
    void setAdHtml(@NotNull String html);

    @RetainMethodSignature
    void setCatalogFramePost(@NotNull String payload);

    @RetainMethodSignature
    void setUrl(@NotNull String url);

    @RetainMethodSignature
    void updateWebViewConfiguration(@NotNull String configuration);
}
