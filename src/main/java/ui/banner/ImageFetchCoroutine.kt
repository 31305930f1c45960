package ui.banner

import com.usercentrics.sdk.ui.components.UCImageView
import image.ImageResponse
import java.net.HttpURLConnection
import java.net.URL

/** Downloads the image at [imageUrl] and returns its bytes together with the response headers. */
internal suspend fun UCImageView.fetchImage(imageUrl: String): ImageResponse {

    // Initializes the view's lazily created downloader.
    b.value

    val url = URL(imageUrl)
    val conn = (url.openConnection() as HttpURLConnection)
    conn.requestMethod = "GET"
    // The read timeout is ten seconds; no connect timeout is set.
    conn.readTimeout = 10000
    return try {
        conn.connect()
        val headers = conn.headerFields
        val inputStream = conn.getInputStream()
        val bytes = inputStream.readBytes()

        ImageResponse(bytes, headers)

    } finally {
        // Close and disconnect are each wrapped, so a failure in one still lets the other run and
        // does not replace the result.
        runCatching { conn.inputStream.close() }
        runCatching { conn.disconnect() }
    }

}
