/*
 * Matcher for native ad requests that accepts every request of that kind. The general isMatch
 * casts to UnifiedNativeAdRequestParams, so a params object of any other type throws
 * ClassCastException.
 */
package io.bidmachine;

import androidx.annotation.NonNull;

import io.bidmachine.unified.UnifiedAdRequestParams;
import io.bidmachine.unified.UnifiedNativeAdRequestParams;

public final class A_2 extends K_2 {
   public A_2(AdsType adsType) {
      super(adsType);
   }

   public boolean isMatch(@NonNull UnifiedNativeAdRequestParams params, @NonNull AdContentType type) {
      return true;
   }

   @Override
   public boolean isMatch(@NonNull UnifiedAdRequestParams params, @NonNull AdContentType type) {
      return this.isMatch((UnifiedNativeAdRequestParams)params, type);
   }
}
