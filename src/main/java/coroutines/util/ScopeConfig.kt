package coroutines.util

import kotlin.coroutines.CoroutineContext

/**
 * A named coroutine setting: the scope built from it (DispatchingLambda id 5) runs on [context]
 * and is named "[name]-context".
 */
class ScopeConfig(@JvmField val name: String, @JvmField val context: CoroutineContext)
