// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.ui.components

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.widget.ImageView
import consent2.ComplianceWrapper
import image.ImageDownloader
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

    /** The shared image downloader, created on first use. */
    val b: Lazy<ImageDownloader> get() = ComplianceWrapper.imageDownloader

    companion object {
        /** Shows downloaded bitmap bytes (PNG, JPEG...); bytes that do not decode leave the view as it is. */
        fun e(view: UCImageView, imageUrl: String, bytes: ByteArray) {
            view.image = imageUrl
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.let { view.setImageBitmap(it) }
        }

        /** SVG bytes: this stand-in renders no vector images; the image asked for is recorded. */
        fun f(view: UCImageView, imageUrl: String, bytes: ByteArray) {
            view.image = imageUrl
        }
    }
}
