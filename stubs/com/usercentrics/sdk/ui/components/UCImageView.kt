// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.ui.components

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import kotlinx.coroutines.Job

/** An image view of the consent layers (icons, logo). */
open class UCImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {
    /** The image load in flight, if any. */
    var d: Job? = null

    /** The image asked for; nothing is fetched. */
    var image: Any? = null

    fun g(image: Any?) {
        this.image = image
    }
}
