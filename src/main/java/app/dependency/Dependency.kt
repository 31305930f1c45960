/*
 * Pairs a coroutine Mutex with a session subscriber slot that starts null.
 */
package app.dependency

import kotlinx.coroutines.sync.Mutex as CancellableResult
import com.google.firebase.sessions.api.SessionSubscriber as ObjectHasher

internal data class Dependency(
    val mutex: CancellableResult,
    var subscriber: ObjectHasher? = null,
)
