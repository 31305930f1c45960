package app.controller

import app.js.JsEngine
import kotlinx.coroutines.CoroutineScope

/** Ties the offer SDK's scripts to the module's coroutine scope. */
class ScriptScopeHolder(val jsEngine: JsEngine, val scope: CoroutineScope)
