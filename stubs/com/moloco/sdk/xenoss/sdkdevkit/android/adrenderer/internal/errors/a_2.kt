// Stand-in for the Moloco SDK's renderer error types (not served); the app's code only passes them on.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors

/** A renderer error. */
class a_2

/** A renderer's internal error. */
class c_2
