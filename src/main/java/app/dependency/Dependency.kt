package app.dependency

import semaphore.CancellableResult
import subscription.ObjectHasher

/**
 * Holds a mutex and an optional subscriber that starts null and can be set later.
 */
internal data class Dependency(
    val mutex: CancellableResult,
    var subscriber: ObjectHasher? = null,
)
