// Stand-in for the Moloco SDK's countdown button content (renamed j, not served), the block the app's code wraps
// in a composable lambda: it keeps what it is created with; the stand-in draws nothing.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.Alignment

class j(
    @JvmField val alignment: Alignment,
    @JvmField val padding: PaddingValues,
    @JvmField val eventService: com.moloco.sdk.xenoss.sdkdevkit.android.core.services.c_2?,
    @JvmField val changed: Int,
    @JvmField val afterCountdownButtonPart: y_2,
    @JvmField val action: (() -> Unit)?,
    @JvmField val firstValue: Long,
    @JvmField val secondValue: Long,
    @JvmField val thirdValue: Long,
    @JvmField val buttonModel: com.moloco.sdk.internal.ortb.model.o_2?,
)
