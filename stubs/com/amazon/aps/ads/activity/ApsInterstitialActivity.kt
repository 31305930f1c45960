// Plain stand-in for the Amazon APS SDK's interstitial activity (not served by a registry), written from the app's callers.
package com.amazon.aps.ads.activity

import android.app.Activity

/** The activity that shows an APS interstitial. */
open class ApsInterstitialActivity : Activity()
