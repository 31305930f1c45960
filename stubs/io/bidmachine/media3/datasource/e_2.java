// Stand-in for BidMachine's media3 copy's non-public header-map filters (not served by the registry), under the app's renamed name.
package io.bidmachine.media3.datasource;

import java.util.Map;

/** The null-key filters of the copy's header map, as androidx's own kinds of DispatchPredicate do. */
public final class e_2 {
   private e_2() {
   }

   public static boolean c(Map.Entry entry) {
      return entry.getKey() != null;
   }

   public static boolean a(String key) {
      return key != null;
   }
}
