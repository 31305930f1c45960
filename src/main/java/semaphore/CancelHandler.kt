package semaphore

import kotlin.jvm.internal.Lambda

class CancelHandler(
    private val continuation: Mutex,
    private val state: CancelState,
    private val kind: Int
) : Lambda<Unit>(1), Function1<Throwable, Unit> {
    override fun invoke(cause: Throwable) {
        // Kind 0 only releases the lock for state.owner; any other kind first stores that owner on
        // the mutex, then releases it.
        when (kind) {
            0 -> continuation.unlock(state.owner)
            else -> {
                // Store the owner on the mutex before releasing it on cancellation.
                Mutex.ownerUpdater.set(continuation, state.owner)
                continuation.unlock(state.owner)
            }
        }
    }
}
