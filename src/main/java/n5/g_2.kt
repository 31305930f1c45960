package n5

import android.content.Context

/** Tells the user a message (the save-image result): AdBridge passes it on to the presenter it holds. */
interface g_2 {
    suspend fun a(context: Context, s: String): Any?
}
