package app.browser.tasks

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import imagecapture.ErrorLogLambda

/** The browser's picture picker: starts the pick from an activity and hands its result on. */
interface ActivityHandler {
    fun bindActivity(activity: AppCompatActivity)

    suspend fun onImageSelected(context: Context, requestCode: Int, resultCode: Int, result: Intent?, callback: ErrorLogLambda)
}
