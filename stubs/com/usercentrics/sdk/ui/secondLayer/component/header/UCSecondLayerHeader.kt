// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.ui.secondLayer.component.header

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.ProgressBar
import com.google.android.material.tabs.TabLayout
import com.usercentrics.sdk.ui.components.UCImageView
import com.usercentrics.sdk.ui.components.UCTextView
import secondlayer.LayerViewModel

/**
 * The header of the second layer (title, tabs, language). Its parts are made and added on first
 * use: the layout stub (r) and the view it inflates (s), back (w), close (x) and logo (t) icons,
 * the language button (i) with its progress bar (v), the language list (A), title (y),
 * description (z), tabs (m) and the content below them (C). D is its view model, E whether the
 * layout is inflated.
 */
open class UCSecondLayerHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    lateinit var D: LayerViewModel
    var E = false
    var s: View? = null
    val F: Int = (8 * resources.displayMetrics.density).toInt()
    val G: Int = (8 * resources.displayMetrics.density).toInt()
    val r: Lazy<ViewStub> = part { ViewStub(context) }
    val w: Lazy<UCImageView> = part { UCImageView(context) }
    val x: Lazy<UCImageView> = part { UCImageView(context) }
    val t: Lazy<UCImageView> = part { UCImageView(context) }
    val v: Lazy<ProgressBar> = part { ProgressBar(context) }
    val A: Lazy<LinearLayout> = part { LinearLayout(context) }
    val y: Lazy<UCTextView> = part { UCTextView(context) }
    val z: Lazy<UCTextView> = part { UCTextView(context) }
    val C: Lazy<View> = part { View(context) }
    private val languageButton = part { UCImageView(context) }
    private val tabs = part { TabLayout(context) }


    fun i(): UCImageView = languageButton.value

    fun m(): TabLayout = tabs.value

    private fun <T : View> part(make: () -> T): Lazy<T> = lazy { make().also { addView(it) } }
}
