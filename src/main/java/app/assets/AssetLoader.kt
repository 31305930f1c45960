package app.assets

import android.content.Context
import app.core.ImageCache
import app.js.JsEngine
import kotlinx.coroutines.CoroutineScope

/** Loads the offer SDK's assets (images through the module's image cache) for its scripts. */
class AssetLoader(
    val jsEngine: JsEngine,
    val imageCache: ImageCache,
    val context: Context,
    val scope: CoroutineScope,
)
