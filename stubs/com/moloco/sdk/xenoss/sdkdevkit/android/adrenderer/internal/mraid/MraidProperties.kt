// Stand-in for the Moloco SDK's MRAID orientation properties (not served by a registry), written from
// the app's SDK copy: whether the ad may rotate and the orientation it forces (3: none).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid

data class MraidProperties(@JvmField val allowOrientationChange: Boolean, @JvmField val forceOrientation: Int)
