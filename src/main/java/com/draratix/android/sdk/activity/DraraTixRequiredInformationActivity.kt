package com.draratix.android.sdk.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * The offer SDK's required-information screen, started by the presentation controller once the
 * engine's fields parse; its loader waits in AppHelpers.sessionStore.
 */
class DraraTixRequiredInformationActivity : AppCompatActivity()
