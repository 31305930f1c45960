package image

import android.graphics.drawable.Drawable

/** An image that loads asynchronously; state tells where the load is. */
class AsyncPainter {
    var state: Any? = null
        private set

    fun updateState(state: LoadingState) {
        this.state = state
    }

    fun toPainter(drawable: Drawable): Drawable = drawable
}
