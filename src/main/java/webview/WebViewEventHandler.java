/*
 * The contract between the WebView layer and the object that handles its callbacks. It combines
 * WebViewStateListener and PageEvents with request interception, navigation, permissions, file
 * choosing, JavaScript dialogs and scroll events, along with commands such as loadUrl and reload.
 */
package webview;

import controller.PageEvents;

import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;

import java.util.ArrayList;

public interface WebViewEventHandler extends WebViewStateListener, PageEvents {
    /**
     * mainFrame tells top-level page loads apart from sub-resource requests, so the handler can
     * treat them differently.
     */
    WebResourceResponse interceptRequest(String url, String method, boolean mainFrame);

    boolean isPlaybackBlocked();

    boolean isReady();

    void loadUrl(String url);

    void navigateTo(String url);

    void onPermissionRequest(PermissionRequest permissionRequest, int requestCode);

    void onReceivedError(String description, String errorCode, String url);

    boolean onShowFileChooser(WebChromeClient.FileChooserParams fileChooserParams);

    void onScrollChanged(float x, float y);

    boolean onJsAlert(boolean confirm, String url, String message, JsResult jsResult);

    void reload();

    void setDisplayConfig(boolean enabled, boolean scrollable, int mode, String url, String userAgent, String imageJavascriptInterfaceName, ArrayList schemes);

    boolean canNavigateBack();
}
