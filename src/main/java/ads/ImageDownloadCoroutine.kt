package ads

import android.graphics.BitmapFactory
import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL

/**
 * Downloads the image at [con] and shows it in [imageview] on the main thread; failures are ignored.
 */
suspend fun downloadImage(con: String, imageview: ImageView?){
    try {
        val url = URL(con)

        // Runs on the caller's dispatcher; only the bitmap assignment switches to Main. A null
        // view or failed read is swallowed silently.
        val bitmap = url.openStream().use {
            BitmapFactory.decodeStream(it)
        }

        withContext(Dispatchers.Main) {
            imageview!!.setImageBitmap(bitmap)
        }

    }catch (ex: Throwable){

    }
}
