/*
 * Tells a web container the device power state through a script event, only when the manager is
 * enabled. It first stores the container on the manager, then switches to the main dispatcher to
 * dispatch.
 */
package app.powerstate

import app.core.DispatchEventScript
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import webview.ContainerView

suspend fun sendPowerStateEvent(manager: PowerState, containerView: ContainerView) {
    if (manager.isEnabled) {
        DraraTixLog.d("sending hyprDevicePowerState event...")
        manager.containerView = containerView

        // A true hasChanged reports low power on.
        val state = if (manager.hasChanged)
            "low_power_mode_on"
        else
            "low_power_mode_off"

        withContext(Dispatchers.Main) {
            DispatchEventScript(
                webView = containerView,
                eventName = "hyprDevicePowerState",
                detail = state).dispatch()
        }
    }
}
