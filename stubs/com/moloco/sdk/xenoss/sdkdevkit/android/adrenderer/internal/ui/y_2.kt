// Stand-in for the Moloco SDK's ad renderer button part shown after a countdown (renamed y_2, not served); the
// app's code only hands it on.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui

class y_2
