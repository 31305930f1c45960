/*
 * Downloads an image URL and saves it to device storage, telling the user the outcome through a
 * shown message. The bridge's primary, secondary and tertiary members serve as network
 * environment, bitmap saver and messenger. Expected failures return FailureResult codes, while
 * cancellation is rethrown.
 */
package app.core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.webkit.URLUtil
import androidx.core.content.ContextCompat
import app.mediation3.AdBridge
import app.sdk.util.AndroidEnvironment
import app.state2.ErrorResult
import app.state2.HttpConnectionOptions
import app.state2.StateHolder
import app.state2.performRequest
import com.draratix.android.R
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveImageCoroutine(
    private val context: Context,
    private val imageCache: AdBridge,
    private val url: String
) {
    suspend fun save(): ImageResult {
        val resultBitmap: Bitmap

        // From Android 10 (Q) scoped storage makes the legacy write permission unnecessary, so
        // only older versions check it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val checkPermission = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )

            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                (imageCache.tertiary as BidMachineAdapter).showMessage(
                    context,
                    context.getString(R.string.draratix_unable_to_save_image)
                )
                // Returns before any network work, after the user has been told.
                return FailureResult(3, "Failed to download. No external storage permission", null)
            }
        }

        // Only URLs that URLUtil accepts as valid or as file URLs are fetched; others go to the
        // invalid-URI branch with code 0.
        if (URLUtil.isValidUrl(url) || URLUtil.isFileUrl(url)) {
            try {
                val networkController = imageCache.primary as AndroidEnvironment
                val requestResponse = withContext(Dispatchers.IO) {
                    performRequest(url, HttpConnectionOptions(), "GET", networkController, null) { inputStream ->
                        BitmapFactory.decodeStream(inputStream)
                    }
                }

                // A StateHolder whose value is not a Bitmap counts as a decode failure (code 1);
                // any other response type is treated as a download failure (code 2).
                resultBitmap = when (requestResponse) {
                    is StateHolder -> requestResponse.value as? Bitmap
                        ?: return FailureResult(1, "Picture failed to decode", null)
                    else -> return FailureResult(2, "Picture failed to download", null)
                }

                // Rejects only a bitmap whose width and height are both zero or less.
                if (!(resultBitmap.width > 0 || resultBitmap.height > 0))
                    return FailureResult(1, "Picture failed to decode", null)

                val fileName = AdBridge.buildDownloadFileName(url)
                (imageCache.secondary as PlatformEnvironment).saveBitmap(resultBitmap, fileName)
                val imageDownloadedText = context.getString(
                    R.string.draratix_saved_image,
                    fileName
                )

                (imageCache.tertiary as BidMachineAdapter).showMessage(
                    context,
                    imageDownloadedText
                )
            } catch (e: CancellationException) {
                // Rethrown so cancellation propagates instead of becoming a failure result.
                throw e
            } catch (e: Exception) {
                // Any other exception, including from the save or message steps, becomes code 3
                // with no cause attached.
                DraraTixLog.e("Error making request to image url: ${e.message}")
                return FailureResult(3, "Picture failed to download", null)
            }
        } else {
            DraraTixLog.e("Picture URI is invalid")

            (imageCache.tertiary as BidMachineAdapter).showMessage(
                context,
                context.getString(R.string.draratix_unable_to_save_image)
            )
            return FailureResult(0, "Picture URI is invalid", null)
        }

        // Success carries an empty string, not the bitmap.
        return SuccessResult("")
    }
}
