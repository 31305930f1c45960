package app.tasks

import app.actions.DispatchLambda
import app.billing.BillingService
import app.functions.NoArgFunction
import app.mediation.resume.LoaderService

/**
 * Runs a billing callback with the orchestrator's settings, or queues it
 * until the settings are available.
 */
class BillingSettingsInitializer(
    val sessionService: BillingService,
    val settingsOrchestrator: LoaderService
) : NoArgFunction {

    /**
     * Uses the notifier's current value at once if there is one. Otherwise the callback is added
     * to its listeners and does not run now.
     */
    override fun invoke(): Any {
        val notifier = settingsOrchestrator.settingsNotifier
        val callback = DispatchLambda(this, 4)
        val value = notifier.value
        if (value != null) {
            callback.invoke(value)
        } else {
            notifier.listeners.add(callback)
        }
        return Unit
    }
}
