/*
 * Reports how Vungle initialization ended. Success logs VungleAds.isInitialized and failure logs
 * the error message. Each then sends one init_callback event tagged vungle, whose result field is
 * success or fail.
 */
package mediation.adapters

import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError
import errors.ErrorReporter
import app.interstitial.AppUtils

class VungleInitListener : InitializationListener {
    override fun onSuccess() {
        ErrorReporter.logBoolean(
            "mediation log: max: customAdapter: external vungle: init success: ",
            "customAdapter: ",
            VungleAds.isInitialized()
        )
        AppUtils.get().track(
            "ps_custom_adapter_external",
            "",
            "init_callback",
            "vungle",
            "success",
            "",
            "",
            "",
            ""
        )
    }

    override fun onError(vungleError: VungleError) {
        // Only errorMessage is logged; the error code is not passed on.
        ErrorReporter.logConcat(
            "mediation log: max: customAdapter: external vungle: init fail: ",
            vungleError.errorMessage,
            "customAdapter: "
        )
        AppUtils.get().track(
            "ps_custom_adapter_external",
            "",
            "init_callback",
            "vungle",
            "fail",
            "",
            "",
            "",
            ""
        )
    }
}
