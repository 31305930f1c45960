/*
 * Banner matcher that accepts only requests whose banner size is Size_300x250, so a 320x50 size
 * gives false. The general isMatch casts to UnifiedBannerAdRequestParams, so a params object of
 * any other type throws ClassCastException.
 */
package io.bidmachine;

import androidx.annotation.NonNull;

import io.bidmachine.banner.BannerSize;
import io.bidmachine.unified.UnifiedAdRequestParams;
import io.bidmachine.unified.UnifiedBannerAdRequestParams;

public final class D_2 extends K_2 {
   public D_2(AdsType adsType) {
      super(adsType);
   }

   @Override
   public boolean isMatch(@NonNull UnifiedAdRequestParams params, @NonNull AdContentType type) {
      return this.isMatch((UnifiedBannerAdRequestParams)params, type);
   }

   public boolean isMatch(@NonNull UnifiedBannerAdRequestParams params, @NonNull AdContentType type) {
      BannerSize bannerSize = params.getAdRequestParameters().getBannerSize();
      BannerSize expectedSize = BannerSize.Size_300x250;
      boolean matches;
      if (bannerSize == expectedSize) {
         matches = true;
      } else {
         matches = false;
      }

      return matches;
   }
}
