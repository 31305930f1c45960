/*
 * Handles the DraraTix SDK's initialization result by recording it in DraraTixMaxAdapter's shared
 * static status and then reporting that same status to the MAX completion listener.
 */
package app.draratix.adapter

import com.applovin.mediation.adapter.MaxAdapter
import com.draratix.android.DraraTixMaxAdapter
import com.draratix.android.sdk.core.DraraTixIf
import com.draratix.android.sdk.core.InitResult
import com.draratix.android.sdk.utility.DraraTixLog

class InitListener(val distributorId: String, val completionListener: MaxAdapter.OnCompletionListener): DraraTixIf.DraraTixInitializationListener {
    override fun onInitialized(result: InitResult) {
        if (result.isSuccess) {
            DraraTixLog.d("DraraTix SDK initialized for distributorId: $distributorId")
            // The shared field is set before onCompletion so that anything reading it during the
            // callback sees the new status, and the callback passes the field's value.
            DraraTixMaxAdapter.initializationStatus = MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS
            completionListener.onCompletion(DraraTixMaxAdapter.initializationStatus, null)
        } else {
            DraraTixLog.d("DraraTix SDK failed to initialize for distributorId: $distributorId")
            DraraTixMaxAdapter.initializationStatus = MaxAdapter.InitializationStatus.INITIALIZED_FAILURE
            // Only the failure path passes the SDK's result message as error text, while success
            // passes null.
            completionListener.onCompletion(DraraTixMaxAdapter.initializationStatus, result.message)
        }
    }

}
