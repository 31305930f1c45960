package app.contextutil

import android.app.Activity
import android.content.Context

object ContextChecks {
    /** True for an activity that is finishing or destroyed: no UI can be shown in it. */
    @JvmStatic
    fun isUnavailable(context: Context): Boolean =
        context is Activity && (context.isFinishing || context.isDestroyed)
}
