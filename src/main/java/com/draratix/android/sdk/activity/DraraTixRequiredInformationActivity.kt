package com.draratix.android.sdk.activity

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

/**
 * The offer SDK's required-information screen, started by the presentation controller once the
 * engine's fields parse; its loader waits in AppHelpers.sessionStore.
 */
class DraraTixRequiredInformationActivity : AppCompatActivity() {
    /** Set once the screen is closing (its back press). */
    @JvmField
    var t = false

    /** The scope the screen's close runs in: the activity's own. */
    val requiredInfoController: CoroutineScope
        get() = lifecycleScope
}
