package callback

import android.content.Context
import app.sdk.start.AdController2

/**
 * What a consent layer's callback is handed once the controller is ready: the held context, the
 * controller's loaded state (its settings and config) and the session, if one is open.
 */
class ConsentCallbackData(val context: Context, val result: AdController2.LoadedState, val session: Any?)
