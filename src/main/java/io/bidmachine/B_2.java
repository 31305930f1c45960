/*
 * Banner matcher that accepts every banner request regardless of size. The general isMatch casts
 * to UnifiedBannerAdRequestParams, so a params object of any other type throws ClassCastException.
 */
package io.bidmachine;

import androidx.annotation.NonNull;

import io.bidmachine.unified.UnifiedAdRequestParams;
import io.bidmachine.unified.UnifiedBannerAdRequestParams;

public final class B_2 extends K_2 {
   public B_2(AdsType adsType) {
      super(adsType);
   }

   public boolean isMatch(@NonNull UnifiedBannerAdRequestParams params, @NonNull AdContentType type) {
      return true;
   }

   @Override
   public boolean isMatch(@NonNull UnifiedAdRequestParams params, @NonNull AdContentType type) {
      return this.isMatch((UnifiedBannerAdRequestParams)params, type);
   }
}
