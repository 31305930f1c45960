// Stand-in for the Moloco SDK's ad renderer listener (not served), with the callbacks the app's code overrides.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c_2

interface d_2 {
    fun a()

    fun a(internalError: c_2)

    fun f(error: a_2)
}
