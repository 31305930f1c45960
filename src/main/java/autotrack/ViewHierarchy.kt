@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package autotrack

import android.view.View
import com.facebook.appevents.suggestedevents.SuggestedEventViewHierarchy

/**
 * The view walk of the suggested-events scan (RunnableDispatcher kind 9), on the Facebook SDK's
 * suggested-events hierarchy, which the SDK keeps Kotlin-internal (hence the file's suppression).
 */
object ViewHierarchy {
    /** The clickable views under [rootView]. */
    fun getChildViews(rootView: View): List<View> = SuggestedEventViewHierarchy.getAllClickableViews(rootView)

    /** The text of [view] and its children, joined. */
    fun getTextOf(view: View): String = SuggestedEventViewHierarchy.getTextOfViewRecursively(view)
}
