package requests

import android.content.Intent

/**
 * Stand-in for firebase-messaging's non-public intent-service step that finishes the task of a
 * handled intent (EnhancedIntentService), under the app's renamed name. The app never creates it;
 * the stand-in has nothing to finish.
 */
open class IntentHandler {
    open fun handle(intent: Intent?) {}
}
