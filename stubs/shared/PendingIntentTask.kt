// Plain stand-in for Firebase Messaging's bound-service intent request, which the library keeps non-public; called members only.
package shared

import android.content.Intent
import com.google.android.gms.tasks.TaskCompletionSource

/** An intent handed to the messaging service, completed once the service has handled it. */
class PendingIntentTask(@JvmField val intent: Intent) {
    @JvmField
    val completion = TaskCompletionSource<Void?>()
}
