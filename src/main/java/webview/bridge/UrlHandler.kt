package webview.bridge

import delegate.WebViewDelegate

/** A page's web view bridge as a presenter hands its URL decisions and its script side to it. */
interface UrlHandler : WebViewExtension, WebViewDelegate
