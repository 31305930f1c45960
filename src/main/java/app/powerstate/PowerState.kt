package app.powerstate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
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

    /** Enables the reports and tells the page given last of every change of power-saving mode. */
    fun startListening() {
        isEnabled = true
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val page = containerView ?: return
                scope.launch { sendPowerStateEvent(this@PowerState, page) }
            }
        }, IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED))
    }
}

/** The name the offer screens take the power state under. */
typealias PowerStateSource = PowerState
