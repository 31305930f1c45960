// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui

import android.content.Context
import android.view.View

/** The transparent overlay over a banner that takes its touches. */
class K_2(context: Context) : View(context)
