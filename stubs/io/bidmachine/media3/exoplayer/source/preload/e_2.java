// Stand-in for BidMachine's media3 copy's non-public preload status filters (not served by the registry), under the app's renamed name.
package io.bidmachine.media3.exoplayer.source.preload;

/** Whether preloading goes on past a stage: a past source preparation, b past track selection. */
public final class e_2 {
   private e_2() {
   }

   public static boolean a(DefaultPreloadManager.Status status) {
      return status.stage > 0;
   }

   public static boolean b(DefaultPreloadManager.Status status) {
      return status.stage > 1;
   }
}
