package app.core

import android.graphics.Bitmap

/** Where the platform keeps what the app saves for the user. */
interface PlatformEnvironment {
    suspend fun saveBitmap(bitmap: Bitmap, fileName: String)
}
