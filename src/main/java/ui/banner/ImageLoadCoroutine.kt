/*
 * Fetches an image and passes its bytes to UCImageView.f when the first content-type header is
 * exactly image/svg+xml, and to UCImageView.e otherwise.
 */
package ui.banner

import com.usercentrics.sdk.ui.components.UCImageView
import image.ImageResponse
import kotlinx.coroutines.yield

internal suspend fun UCImageView.loadImage(imageUrl: String) {
    val imageResult = fetchImage(imageUrl) as ImageResponse? ?: return
    val bytes = imageResult.bytes

    // Gives a cancelled coroutine a point to stop between the download and handing off the bytes.
    yield()
    val contentType = imageResult.headers["content-type"]?.firstOrNull()
    val isSVG = contentType == "image/svg+xml"

    when {
        isSVG -> UCImageView.f(this, imageUrl, bytes)
        else -> UCImageView.e(this, imageUrl, bytes)
    }

}
