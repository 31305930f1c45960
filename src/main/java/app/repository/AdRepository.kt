package app.repository

import app.js.JsEngine
import kotlinx.coroutines.CoroutineScope

/** The offer SDK's configuration store: the script engine that owns the configuration and the module's scope. */
class AdRepository(val jsEngine: JsEngine, val scope: CoroutineScope)
