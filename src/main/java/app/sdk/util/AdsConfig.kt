package app.sdk.util

import appupdate.AppUpdateFactory
import java.util.function.Supplier

/** What getSharedCache hands out: the app-update manager. */
typealias ResultCallback = appupdate.AppUpdateManager

/**
 * The object graph getSharedCache builds once per process over its environment: [provider] gives
 * the app-update manager for the environment's context.
 */
class AdsConfig(@JvmField val environment: AndroidEnvironment) {
    @JvmField
    val provider: Supplier<ResultCallback> = Supplier { AppUpdateFactory.getSharedCache(environment.context!!) }
}
