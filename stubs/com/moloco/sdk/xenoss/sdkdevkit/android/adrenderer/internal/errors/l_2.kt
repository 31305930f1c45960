// Stand-in for the Moloco SDK's VAST error type (not served); the app's code only passes it on.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors

/** A VAST player error. */
class l_2
