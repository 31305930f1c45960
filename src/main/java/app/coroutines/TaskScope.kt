package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** The receiver a task body of TaskDispatcher runs in. */
internal class TaskScope : CoroutineScope {
    override val coroutineContext: CoroutineContext = EmptyCoroutineContext
}
