// Stand-in for the Moloco SDK's click position (not served).
package com.moloco.sdk.xenoss.sdkdevkit.android.core.services

class g_2(val x: Float = 0f, val y: Float = 0f)
