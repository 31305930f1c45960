/*
 * Collects a native ad layout resource and the ids of the views inside it into one immutable
 * value. Callers create a Builder with the layout, chain one setter per view id, then call build,
 * which copies the builder's current values into a new binder; any id never set stays -1.
 */
package tech.jalvalor.core_sdk.ads.nativeads

import androidx.annotation.IdRes
import androidx.annotation.Keep
import androidx.annotation.LayoutRes

/**
 * The private constructor means instances come only from Builder.build, and since every property
 * is a val, a built binder never changes.
 */
@Keep
class CrackleNativeAdViewBinder private constructor(
    @LayoutRes val layoutResourceId: Int,
    @IdRes val headlineTextViewId: Int,
    @IdRes val advertiserTextViewId: Int,
    @IdRes val bodyTextViewId: Int,
    @IdRes val iconImageViewId: Int,
    @IdRes val optionsContentViewGroupId: Int,
    @IdRes val starRatingContentViewGroupId: Int,
    @IdRes val mediaContentViewGroupId: Int,
    @IdRes val callToActionButtonId: Int,
) {

    /**
     * The layout id also defaults to -1, so Builder() with no argument builds a binder with no
     * layout set.
     */
    @Keep
    class Builder(@LayoutRes private val layoutResourceId: Int = -1) {

        @IdRes
        private var headlineTextViewId = -1

        @IdRes
        private var advertiserTextViewId = -1

        @IdRes
        private var bodyTextViewId = -1

        @IdRes
        private var iconImageViewId = -1

        @IdRes
        private var optionsContentViewGroupId = -1

        @IdRes
        private var starRatingContentViewGroupId = -1

        @IdRes
        private var mediaContentViewGroupId = -1

        @IdRes
        private var callToActionButtonId = -1

        /**
         * May be called repeatedly; each call snapshots the fields at that moment, so later setter
         * calls do not alter binders already built.
         */
        fun build(): CrackleNativeAdViewBinder =
            CrackleNativeAdViewBinder(
                layoutResourceId = layoutResourceId,
                headlineTextViewId = headlineTextViewId,
                advertiserTextViewId = advertiserTextViewId,
                bodyTextViewId = bodyTextViewId,
                iconImageViewId = iconImageViewId,
                optionsContentViewGroupId = optionsContentViewGroupId,
                starRatingContentViewGroupId = starRatingContentViewGroupId,
                mediaContentViewGroupId = mediaContentViewGroupId,
                callToActionButtonId = callToActionButtonId,
            )

        /**
         * Each setter returns this builder through apply so calls chain; setting the same id twice
         * keeps the last value.
         */
        fun setAdvertiserTextViewId(@IdRes id: Int) = apply { this.advertiserTextViewId = id }

        fun setBodyTextViewId(@IdRes id: Int) = apply { this.bodyTextViewId = id }

        fun setCallToActionButtonId(@IdRes id: Int) = apply { this.callToActionButtonId = id }

        fun setHeadlineTextViewId(@IdRes id: Int) = apply { this.headlineTextViewId = id }

        fun setIconImageViewId(@IdRes id: Int) = apply { this.iconImageViewId = id }

        fun setMediaContentViewGroupId(@IdRes id: Int) = apply { this.mediaContentViewGroupId = id }

        fun setOptionsContentViewGroupId(@IdRes id: Int) =
            apply { this.optionsContentViewGroupId = id }

        fun setStarRatingContentViewGroupId(@IdRes id: Int) =
            apply { this.starRatingContentViewGroupId = id }
    }
}
