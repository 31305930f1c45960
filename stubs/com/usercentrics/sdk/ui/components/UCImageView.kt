// Plain stand-in for the consent platform SDK's image view (not served by any registry): called members only.
package com.usercentrics.sdk.ui.components

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import kotlinx.coroutines.Job

open class UCImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    /** The image load in flight, if any. */
    var d: Job? = null
}
