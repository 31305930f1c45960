package callback

import android.content.Context
import app.sdk.start.ConsentLayerState

/**
 * What a consent layer's callback is handed once the controller is ready: the held context, the
 * controller's loaded state (its settings and config) and the session, if one is open.
 */
class ConsentCallbackData(val context: Context, val result: ConsentLayerState.LoadedState, val session: Any?)
