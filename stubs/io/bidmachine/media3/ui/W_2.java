// Stand-in for BidMachine's media3 copy's non-public subtitle span filters (not served by the registry), under the app's renamed name.
package io.bidmachine.media3.ui;

import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;

import androidx.media3.common.text.LanguageFeatureSpan;

/** Which cue spans the subtitle view removes: a every styling span, b the embedded font sizes. */
public final class W_2 {
   private W_2() {
   }

   public static boolean a(Object span) {
      return !(span instanceof LanguageFeatureSpan);
   }

   public static boolean b(Object span) {
      return span instanceof AbsoluteSizeSpan || span instanceof RelativeSizeSpan;
   }
}
