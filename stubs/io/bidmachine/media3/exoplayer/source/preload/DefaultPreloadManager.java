// Stand-in for BidMachine's media3 copy's DefaultPreloadManager (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.source.preload;

/** Only the preload status type, which the copy's status filters test. */
public final class DefaultPreloadManager {
   private DefaultPreloadManager() {
   }

   /** A preload stage: 0 source prepared, 1 tracks selected, 2 a range loaded. */
   public static final class Status {
      public final int stage;

      public Status(int stage) {
         this.stage = stage;
      }
   }
}
