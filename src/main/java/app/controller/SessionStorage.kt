package app.controller

import ad.bridge.AdListenerBridge
import app.js.JsEngine
import app.request.JsBridge
import app.sdk.util.AndroidEnvironment

/** Kind 30 of [AdListenerBridge]: the offer SDK's session storage, over the script engine, its bridge and the device environment. */
internal fun AdListenerBridge(jsEngine: JsEngine, jsBridge: JsBridge, environment: AndroidEnvironment) =
    AdListenerBridge(listOf(jsEngine, jsBridge, environment), 30)
