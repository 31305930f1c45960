// Stand-in for the DraraTix offer SDK's required-information screen (not served): its closing flag and its controller's scope.
package com.draratix.android.sdk.activity

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class DraraTixRequiredInformationActivity : AppCompatActivity() {
    /** Set once the screen is closing. */
    var t = false

    /** The controller of the screen, on which the back press launches its close. */
    val requiredInfoController: CoroutineScope = MainScope()
}
