/*
 * Wraps a given coroutine scope and records which constructor built it: kind 0 targets a
 * presentation controller and keeps a completion listener, and kind 1 targets the other presenter.
 * Its coroutine context always delegates to the wrapped scope, so work launched here shares that
 * scope's job and cancellation.
 */
package ad.overlay

import kotlinx.coroutines.CoroutineDispatcher as d_2
import ad.presentation.PresentationController
import app.sdk.util.AndroidEnvironment
import command.CommandCompleteListener
import com.iab.omid.library.jungroup.adsession.k
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

class CoroutineScopeHolder : CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = when (kind) {
            0 -> scope.coroutineContext
            else -> scope.coroutineContext
        }

    val kind: Int
    val scope: CoroutineScope

    val target: Any
    /**
     * Only the kind 0 constructor sets this; otherwise it stays null.
     */
    var uiComponents: Any? = null

    constructor(
        activityResultListener: PresentationController,
        uiComponents: CommandCompleteListener,
        scope: CoroutineScope,
    ) {
        kind = 0
        target = activityResultListener
        this.uiComponents = uiComponents
        this.scope = scope
    }

    constructor(
        presenter: k,
        appContext: AndroidEnvironment,
        scope: CoroutineScope,
        logger: d_2,
    ) {
        kind = 1
        target = presenter
        this.scope = scope
    }
}
