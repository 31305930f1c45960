package app.powerstate

import android.content.Context
import android.os.PowerManager
import kotlinx.coroutines.CoroutineScope
import webview.ContainerView

/**
 * The device's power-saving state as the offer pages hear of it: once a page is given
 * ([containerView]) and reports are [isEnabled], [sendPowerStateEvent] tells it whether low power
 * mode is on ([hasChanged]).
 */
class PowerState(
    private val context: Context,
    private val powerManager: PowerManager,
    private val scope: CoroutineScope,
) {
    var isEnabled = false

    var containerView: ContainerView? = null

    /** Whether low power mode is on. */
    val hasChanged: Boolean
        get() = powerManager.isPowerSaveMode

    val isLowPowerEnabled: Boolean
        get() = powerManager.isPowerSaveMode
}

/** The name the offer screens take the power state under. */
typealias PowerStateSource = PowerState
