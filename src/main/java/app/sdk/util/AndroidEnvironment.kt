/*
 * Implements PlatformEnvironment on Android around one held Context. Every method reads that
 * context, so it must be set before any of them is called. saveBitmap writes a bitmap as a
 * full-quality JPEG into Downloads. On Q and later it goes through a MediaStore entry on the
 * caller's dispatcher; on older versions it writes the file directly on the IO dispatcher. The
 * other methods start the transport runtime, read an asset as text and measure the window into an
 * a_2 value.
 */
package app.sdk.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.core.PlatformEnvironment
import com.google.android.datatransport.runtime.TransportRuntime
import com.moloco.sdk.common_adapter_internal.a_2
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AndroidEnvironment() : PlatformEnvironment {

    /**
     * Nullable and public so it can be assigned after the no-argument constructor; all methods
     * except createGraph throw NullPointerException through !! while it is null.
     */
    @JvmField
    var context: Context? = null

    /**
     * The byte is never read; it only gives this constructor its own signature.
     */
    constructor(context: Context, marker: Byte) : this() {
        this.context = context
    }

    /**
     * Every variant value stores the context the same way.
     */
    constructor(context: Context, variant: Int) : this() {
        when (variant) {
            5 -> this.context = context
            else -> this.context = context
        }
    }

    override suspend fun saveBitmap(
        bitmap: Bitmap,
        fileName: String,
    ) {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                val file = File(fileName)

                // Add the file to the media store downloads collection.
                val values = ContentValues()
                values.put(MediaStore.Downloads.DISPLAY_NAME, fileName)
                // The bytes are always written as JPEG, so the entry is labelled "image/jpeg"
                // whatever fileName's extension is.
                values.put(
                    MediaStore.Downloads.MIME_TYPE,
                    "image/jpeg",
                )
                values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                val currentContext = context!!
                val resolver = currentContext.contentResolver
                val mediaStoreUri =
                    resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                // insert returns null when no row can be created; nothing is written, the scan is
                // skipped, and the method still returns normally.
                if (mediaStoreUri != null) {
                    // If no stream opens, compress is skipped but the scan below still runs; use
                    // closes the stream even when compress throws.
                    resolver.openOutputStream(mediaStoreUri)?.use {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                        it.flush()
                    }

                    // Notify the media scanner service that a new file has been created.
                    MediaScannerConnection.scanFile(
                        currentContext, arrayOf(file.toString()), null
                    ) { _, _ -> }
                }
                // Returning here keeps Q and later from also running the pre-Q file write below.
                return
            }
        }

        // Older versions save the file on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            saveBitmapInBackground(bitmap, fileName)
        }
    }

    /** Before Q: the image is written as a JPEG into the public Downloads folder and the media scanner is told. */
    private fun saveBitmapInBackground(bitmap: Bitmap, fileName: String) {
        // FileOutputStream needs the parent folder to exist, so a fileName containing separators
        // fails unless that subfolder is already there.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        MediaScannerConnection.scanFile(context!!, arrayOf(file.toString()), null) { _, _ -> }
    }

    /**
     * The transport runtime for the held context. Its component and factories are package-private
     * in the library, so the library's public entry builds them.
     */
    fun createGraph(): TransportRuntime {
        // A missing context raises IllegalStateException here rather than a NullPointerException.
        val currentContext = context
            ?: throw IllegalStateException(Context::class.java.canonicalName + " must be set")
        TransportRuntime.initialize(currentContext)
        return TransportRuntime.getInstance()
    }

    /**
     * Reads the whole asset into memory as UTF-8 text and closes the stream; a missing path throws
     * from open.
     */
    fun readAssetText(path: String): String =
        context!!.assets.open(path).bufferedReader().use { it.readText() }

    fun getScreenMetrics(): a_2 {
        val currentContext = context!!
        // Without a WindowManager the result is all zeros instead of an exception.
        val windowManager = ContextCompat.getSystemService(currentContext, WindowManager::class.java) ?: return a_2(
            0F,
            0,
            0,
            0F,
            0F,
            0,
        )
        // On R and later the size comes from the current window bounds with density taken from
        // resources; older versions read the whole display's real metrics.
        val displayMetrics = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            DisplayMetrics().apply {
                density = currentContext.resources.displayMetrics.density
                densityDpi = currentContext.resources.displayMetrics.densityDpi
                widthPixels = windowManager.currentWindowMetrics.bounds.width()
                heightPixels = windowManager.currentWindowMetrics.bounds.height()
            }
        } else {
            DisplayMetrics().also { windowManager.defaultDisplay.getRealMetrics(it) }
        }

        // Width and height are passed in pixels and divided by density, e.g. 1080 × 2340 at
        // density 2.75 gives about 392.7 × 850.9; a density of zero would yield Infinity.
        return a_2(
            displayMetrics.widthPixels / displayMetrics.density,
            displayMetrics.widthPixels,
            displayMetrics.heightPixels,
            displayMetrics.heightPixels / displayMetrics.density,
            displayMetrics.density,
            displayMetrics.densityDpi,
        )
    }
}
