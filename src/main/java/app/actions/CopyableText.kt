package app.actions

import android.content.Context

/** A text the user can copy to the clipboard, labelled by its settings' LabelOption. */
class CopyableText(@JvmField val context: Context, @JvmField val text: String, @JvmField val settings: Lazy<Any?>)
