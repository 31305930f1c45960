package features

import android.content.Context

/**
 * What an MRAID view may offer a page: the features named in [commands], each also needing the
 * permission that [context] holds for it (for example the calendar's WRITE_CALENDAR).
 */
class CommandCompleteListener(val context: Context?, val commands: List<*>)
