/*
 * Lays out a banner button by inflating its layout, then enabling its icon view and giving it the
 * ic_close drawable; child views and drawables come lazily from BannerViewProvider, each chosen by
 * an integer kind.
 */
package ui.banner

import com.usercentrics.sdk.ui.R
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.usercentrics.sdk.ui.components.UCImageView

internal class BannerButtonLayout(context: Context) : ConstraintLayout(context, null, 0) {

    val titleText = lazy(BannerViewProvider(this, 3))
    val descriptionText = lazy(BannerViewProvider(this, 4))
    val iconView = lazy(BannerViewProvider(this, 2))
    val iconDrawable = lazy(BannerViewProvider(this, 1))
    val backgroundDrawable = lazy(BannerViewProvider(this, 0))

    init {
        // Inflation has to come first because the icon view lookup uses findViewById, which
        // returns null on an empty layout, so the cast below would throw.
        LayoutInflater.from(context).inflate(R.layout.view_banner_button_layout, this)

        (iconView.value as UCImageView).apply {
            setEnabled(true)
            setImageDrawable(iconDrawable.value as Drawable?)
            post(androidx.core.view.d_2(this, 3))
        }

    }

    companion object
}
