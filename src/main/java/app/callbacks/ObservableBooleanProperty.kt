/*
 * A Boolean observable property that, after each assignment, passes the new value to an
 * AdsConfig's listeners or to a banner view's presenter, depending on which constructor built it;
 * the banner form starts false.
 */
package app.callbacks

import kotlin.properties.ObservableProperty as ObservedValue
import com.draratix.android.sdk.banner.DraraTixBannerView
import com.draratix.android.sdk.banner.g_2
import kotlin.reflect.KProperty

class ObservableBooleanProperty : ObservedValue<Boolean> {
    constructor(initialValue: Boolean, adsConfig: AdsConfig) : super(initialValue) {
        field = 0
        value = adsConfig
    }
    constructor(bannerView:DraraTixBannerView) : super(false) {
        field = 1
        value = bannerView
    }
    /**
     * Fixed by the constructor. 0 means value is an AdsConfig, 1 means a DraraTixBannerView. The
     * when below casts by this.
     */
    @JvmField val field: Int
    @JvmField val value: Any

    override fun afterChange(
        property: KProperty<*>,
        oldValue: Boolean, newValue: Boolean
    ) {
        when (this.field){
            // Skipped when the value is unchanged, and listeners already in the new state are left
            // alone.
            0-> { if(oldValue!=newValue) for (a in (this.value as AdsConfig).listeners) if(a.getCurrentState()!=newValue) a.updateState(newValue) }
            else -> (this.value as DraraTixBannerView).presenter?.let { (it as g_2).c.b(newValue) }
        }
    }
}
