package app.consent8

import ads.mediation2.ActivityHolder
import android.content.Intent
import android.net.Uri
import app.handlers2.TypedHolder

/**
 * A consent layer's link action, selected by [kind]: 7 opens [arg], a url, in the browser from the
 * current activity; 8 is a storage section's details link ([arg], the storage details), whose page
 * belongs to the consent SDK's layer, so nothing opens here.
 */
class ConsentLinkAction(private val kind: Int, private val holder: TypedHolder, private val arg: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            7 -> {
                val activity = ActivityHolder.getInstance().activity ?: return
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(arg as String)))
            }
            else -> {}
        }
    }
}
