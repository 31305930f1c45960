package image

import android.graphics.drawable.Drawable

/** The load is running; painter is the placeholder, if any. */
class LoadingState(val painter: Drawable?)
