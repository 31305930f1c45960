// Stand-in for the DraraTix offer SDK's no-offers screen (not served): its closing flag and its presenter's scope.
package com.draratix.android.sdk.activity

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope

class DraraTixNoOffersActivity : AppCompatActivity() {
    /** The presenter of the screen, on which the back press launches its close. */
    var g: CoroutineScope? = null

    /** Set once the screen is closing. */
    var i = false
}
