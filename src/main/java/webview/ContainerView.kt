package webview

/** A view that holds an offer page's web view, as the page scripts and power reports reach it. */
interface ContainerView
