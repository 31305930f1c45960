/*
 * Zero-argument function object that returns the privacy sheet's subtitle TextView each time it is
 * called.
 */
package io.bidmachine.rendering.internal.view.privacy

import android.widget.TextView
import io.bidmachine.rendering.R
import kotlin.jvm.internal.Lambda

class PrivacySheetSubtitleFinder(private val sheet: PrivacySheet) : Lambda<TextView>(0), Function0<TextView> {

    /**
     * Throws NullPointerException when the sheet lacks that view.
     */
    override fun invoke(): TextView = sheet.findViewById<TextView>(R.id.bmPrivacySheetSubtitle)!!

}
