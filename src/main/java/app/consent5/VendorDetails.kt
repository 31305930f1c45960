/*
 * Assembles the detail sections for one TCF vendor. Properties initialize in declaration order,
 * and each section is built from one of the vendor's lists with a title from tcfSettings().
 * Sections that end up with no text are null, so callers can drop them.
 */
package app.consent5

import ads.SdkState
import app.consent.TcfSettingsProvider
import app.consent8.VendorProps
import app.http.EventHandlerLambda
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor
import com.usercentrics.sdk.v2.settings.data.TCF2Settings
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.tcf.core.model.gvl.RetentionPeriod
import consentui.TcfItem as ConsentItem
import consentui.DetailEntry as DetailSection
import consentui.TextContent as DetailText

class VendorDetails(
    vendorProps: VendorProps,
    val settings: UsercentricsSettings,
    val labels: SdkState
) : TcfSettingsProvider {
    /**
     * This property shadows the constructor parameter, and inside initializers the name still
     * means the parameter, so vendor below is read from the VendorProps argument, not from this
     * wrapper.
     */
    val vendorProps = ConsentItem(vendorProps, tcfSettings().A)
    val vendor: TCFVendor = vendorProps.vendor
    val vendorPurposes = buildSection(
        title = tcfSettings().l,
        items = vendor.i,
        retentionPeriod = vendor.u?.b
    )
    val vendorFeatures = buildSection(
        title = tcfSettings().B,
        items = vendor.v,
        retentionPeriod = null
    )
    val dataRetention: DetailSection? = run {
        val retentionSettings = tcfSettings()
        // With no value the section is null; otherwise it holds a single line prefixed by a
        // bullet.
        val value = vendor.u?.a
        if (value == null) null else DetailSection(retentionSettings.C, DetailText("\u2022 $value"))
    }
    val specialFeatures: DetailSection? = buildSection(
        title = tcfSettings().k_3,
        items = vendor.f_3,
        retentionPeriod = null
    )
    val dataCategories = buildSection(
        title = tcfSettings().n,
        items = vendor.l,
        retentionPeriod = vendor.u?.c
    )
    val legitimateInterestPurposes = buildSection(
        title = tcfSettings().j,
        items = vendor.b,
        retentionPeriod = null
    )
    val specialPurposes = buildSection(
        title = tcfSettings().m,
        items = vendor.k,
        retentionPeriod = null
    )

    fun buildSection(
        title: String,
        items: List<Any>,
        retentionPeriod: RetentionPeriod?
    ): DetailSection? {

        // Each item becomes one line, so three items give three lines joined by newlines.
        val line = items.joinToString(
            separator = "\n",
            transform = { EventHandlerLambda(3, retentionPeriod, this).invoke(it) as CharSequence }
        )
        // isBlank also treats whitespace-only text as empty, so an empty items list gives null.
        if (line.isBlank()) {
            return null
        } else {
            return DetailSection(title, DetailText(line))
        }
    }

    override fun tcfSettings(): TCF2Settings =
        settings.t!!
}
