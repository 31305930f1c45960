/*
 * Builds its bar in code in onCreateView and keeps each view in a lateinit field, so the setters
 * throw if called before onCreateView. Views are hidden with View.GONE, so the weighted title
 * widens into the space they free. The show methods both fill a view and make it visible, while
 * setPageCount only rewrites text, so the count needs setPageCountState first to appear. Button
 * taps call whichever onNext, onFinish or onClose is assigned at the moment of the tap.
 */
package com.draratix.android.sdk.header

import ad.util.dpToPx
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * The web traffic screen's header bar: title, page count, count-down, progress spinner and the
 * next, finish and close buttons; everything but the title starts hidden. Taps go to [onNext],
 * [onFinish] and [onClose].
 */
class WebTrafficHeaderFragment : Fragment() {
    /**
     * Each handler defaults to a no-op, so a tap before one is assigned does nothing.
     */
    var onNext: () -> Unit = {}
    var onFinish: () -> Unit = {}
    var onClose: () -> Unit = {}

    private lateinit var title: TextView
    private lateinit var pageCount: TextView
    private lateinit var countDown: TextView
    private lateinit var spinner: ProgressBar
    private lateinit var next: Button
    private lateinit var finish: Button
    private lateinit var close: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        title = TextView(context).apply { gravity = Gravity.CENTER_VERTICAL }
        pageCount = TextView(context)
        countDown = TextView(context)
        spinner = ProgressBar(context)
        next = Button(context).apply { setOnClickListener { onNext() } }
        finish = Button(context).apply { setOnClickListener { onFinish() } }
        close = Button(context).apply {
            // The close label is fixed here; showCloseButton changes only its colour.
            text = "\u2715"
            setOnClickListener { onClose() }
        }
        return LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            // Every view but the title starts GONE and takes no space until its show method runs.
            for (view in listOf(pageCount, countDown, spinner, next, finish, close)) {
                view.visibility = View.GONE
                addView(view)
            }
        }
    }

    fun setTitleText(text: String) {
        title.text = text
    }

    /** Shows the page count in [color], for page [pageNumber]. */
    fun setPageCountState(pageNumber: Int, color: Int) {
        pageCount.setTextColor(color)
        // Writes only the number, for example 3, replacing any "index/total" text that
        // setPageCount wrote.
        pageCount.text = pageNumber.toString()
        pageCount.visibility = View.VISIBLE
    }

    fun setPageCount(pageIndex: Int, totalPages: Int) {
        // Leaves visibility unchanged: setPageCount(2, 5) writes "2/5", which stays hidden unless
        // setPageCountState has already shown the count.
        pageCount.text = "$pageIndex/$totalPages"
    }

    fun hidePageCount() {
        pageCount.visibility = View.GONE
    }

    fun setCountDown(text: String) {
        countDown.text = text
        countDown.visibility = View.VISIBLE
    }

    fun hideCountDown() {
        countDown.visibility = View.GONE
    }

    fun showProgressSpinner() {
        spinner.visibility = View.VISIBLE
    }

    fun showProgressSpinner(color: Int) {
        // Tints the indeterminate drawable before showing it; the tint stays for later calls of
        // the overload without a colour.
        spinner.indeterminateTintList = ColorStateList.valueOf(color)
        showProgressSpinner()
    }

    fun hideProgressSpinner() {
        spinner.visibility = View.GONE
    }

    fun showNextButton(text: String, color: Int, accentColor: Int, width: Int, height: Int) =
        showButton(next, text, color, accentColor, width, height)

    fun hideNextButton() {
        next.visibility = View.GONE
    }

    fun showFinishButton(text: String, color: Int, accentColor: Int, width: Int, height: Int) =
        showButton(finish, text, color, accentColor, width, height)

    fun hideFinishButton() {
        finish.visibility = View.GONE
    }

    fun showCloseButton(color: Int) {
        close.setTextColor(color)
        close.visibility = View.VISIBLE
    }

    fun hideCloseButton() {
        close.visibility = View.GONE
    }

    /** Sizes are in dp. */
    private fun showButton(button: Button, text: String, color: Int, accentColor: Int, width: Int, height: Int) {
        button.text = text
        button.setBackgroundColor(color)
        button.setTextColor(accentColor)
        // The new layoutParams carry no weight; width and height pass through dpToPx with the
        // button's context.
        button.layoutParams = LinearLayout.LayoutParams(dpToPx(width, button.context), dpToPx(height, button.context))
        button.visibility = View.VISIBLE
    }
}
