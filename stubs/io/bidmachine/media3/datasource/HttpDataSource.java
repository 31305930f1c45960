// Stand-in for BidMachine's media3 copy's HttpDataSource (not served by the registry), under the app's renamed name.
package io.bidmachine.media3.datasource;

/** The copy's paywall content-type filter: answers as the served media3 filter does. */
public final class HttpDataSource {
   private HttpDataSource() {
   }

   public static boolean a(String contentType) {
      return androidx.media3.datasource.HttpDataSource.REJECT_PAYWALL_TYPES.apply(contentType);
   }
}
