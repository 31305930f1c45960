package setup

import app.ads2.AdUnitRegistry
import app.dispatch.IntHashCombiner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The mediation's start-up state, checked by the steps that read the shared ad unit registry. */
object MediationSetup {

    /**
     * Returns when the shared ad unit registry is loaded. Otherwise its load is started in the
     * background and IllegalStateException is thrown, so the caller keeps its own ad unit for now.
     */
    @JvmStatic
    fun ensureReady() {
        if (AdUnitRegistry.instance == null) {
            CoroutineScope(Dispatchers.IO).launch { IntHashCombiner.refresh() }
            throw IllegalStateException("Ad unit registry not loaded yet")
        }
    }
}
