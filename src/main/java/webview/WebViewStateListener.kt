package webview

/** Hears a web view's state; WebViewEventHandler joins it with the page events and the host's commands. */
interface WebViewStateListener
