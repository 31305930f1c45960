package ads.max.banner

import android.app.Activity

/**
 * The app's UI-thread step that [kind] selects, on the values [first] and [second] it captured
 * (the decompiled call named it androidx.media3.exoplayer.video.spherical.c_2, a merged lambda
 * class of the app). Kind 7: the MAX banner view just created for a model is added to the activity's content, with
 * the layout parameters set on it, unless it already has a parent; it stays hidden until shown.
 */
class BannerAttachTask(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            7 -> {
                val activity = first as Activity
                val view = (second as MaxBannerModel).adView ?: return
                if (view.parent == null) {
                    activity.addContentView(view, view.layoutParams)
                }
            }
        }
    }
}
