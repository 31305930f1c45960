package app.core

import com.draratix.android.sdk.annotation.RetainMethodSignature
import com.draratix.android.sdk.utility.DraraTixLog

/**
 * Every level logs under the shared "DraraTixCore" tag; debug goes through longDebugLog, the others
 * through single-level calls.
 */
class CoreLogger:ComplianceWrapper {

    /**
     * This should be full debug messages only.
     */
    @RetainMethodSignature
    override fun debug(message: String){
        DraraTixLog.longDebugLog("DraraTixCore", message)
    }

    /**
     * This should be errors only.
     */
    @RetainMethodSignature
    override fun error(message: String){
        DraraTixLog.e("DraraTixCore", message)
    }

    /**
     * This should be general logs and high level information only.
     */
    @RetainMethodSignature
    override fun log(message: String){
        DraraTixLog.i("DraraTixCore", message)
    }

    /**
     * This function should return all the messages from the [log], [debug], [error] and [warn] functions.
     */
    @RetainMethodSignature
    override fun messages(): String {
        // Returns whatever DraraTixLog has collected; its content is decided there.
        return DraraTixLog.getLoggedMessages()
    }

    /**
     * This should be warnings only.
     */
    @RetainMethodSignature
    override fun warn(message: String){
        DraraTixLog.w("DraraTixCore", message)
    }
}
