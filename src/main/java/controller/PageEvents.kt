package controller

/** Hears a web view's page events; WebViewEventHandler joins it with the state and the host's commands. */
interface PageEvents
