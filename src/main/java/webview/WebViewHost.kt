package webview

/** What holds an offer web view (the container): the controller reaches the page through it. */
interface WebViewHost
