package targets

import android.graphics.drawable.Drawable

/** Hears an image request's placeholder while it loads. */
interface DrawableTarget {
    fun onLoading(result: Drawable?)
}
