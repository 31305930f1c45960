package tech.jalvalor.cracklertbsdk.listeners

import androidx.annotation.Keep

/** Told once the RTB SDK has finished its init. */
@Keep
interface CrackleRtbSdkInitListener {
    fun onInitializationComplete()
}
