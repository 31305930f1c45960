package delegate

import kotlinx.coroutines.CoroutineScope

/**
 * The script side of one web view, known by [identifier]: it is started on a scope, takes the
 * native object it calls back, answers function calls by name and is destroyed with its view.
 */
interface WebViewDelegate {
    var identifier: String

    fun initialize(coroutineScope: CoroutineScope)

    fun bindNativeObject(nativeObject: Any)

    fun callFunction(name: String?, arguments: Map<String, Any?>?): Any?

    fun destroy()
}
