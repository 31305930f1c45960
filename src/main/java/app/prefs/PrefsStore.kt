package app.prefs

import android.content.Context
import app.js.JsEngine

/** The offer SDK's key-value storage for its scripts, over the app's context. */
class PrefsStore(val context: Context, val jsEngine: JsEngine)
