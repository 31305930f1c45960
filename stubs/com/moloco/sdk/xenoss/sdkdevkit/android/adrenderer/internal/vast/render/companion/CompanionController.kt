// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the calls of the SDK copies the app carries.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion

import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.ScreenPoint

/** A VAST companion's controller: it keeps where the last click landed. */
interface CompanionController {
    var lastClickPosition: ScreenPoint?
}
