// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.ui.secondLayer.component.footer

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.footer.FooterViewModel
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.components.UCToggle

/**
 * The footer of the second layer: its toggle (i) with its label (m), the note (u) and the button
 * container (t), made and added on first use; viewModel is its view model.
 */
open class UCSecondLayerFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    lateinit var viewModel: FooterViewModel
    val u: Lazy<UCTextView> = lazy { UCTextView(context).also { addView(it) } }
    val t: Lazy<LinearLayout> = lazy { LinearLayout(context).also { addView(it) } }
    private val toggle = lazy { UCToggle(context).also { addView(it) } }
    private val toggleLabel = lazy { UCTextView(context).also { addView(it) } }


    fun i(): UCToggle = toggle.value

    fun m(): UCTextView = toggleLabel.value
}
