package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid

import adview.AdViewHolder
import android.graphics.Rect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.Continuation

/** The task a layout pass of the holder's web view starts: it publishes the view's new bounds as its position. */
class H_2(
    private val holder: AdViewHolder,
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        val position = holder.current as MutableStateFlow<G_2>
        position.value = G_2(holder.converter, Rect(left, top, right, bottom))
    }
}
