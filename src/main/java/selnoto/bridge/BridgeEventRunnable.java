/*
 * Defers one call on a BridgeEventHandler: run calls onAdSkipped when eventType is 0 and
 * onAdStopped for any other value, e.g. 1 or -1.
 */
package selnoto.bridge;

import net.pubnative.lite.sdk.vpaid.protocol.BridgeEventHandler;

public final class BridgeEventRunnable implements Runnable {
   public final BridgeEventHandler handler;
   public final int eventType;

   public BridgeEventRunnable(BridgeEventHandler handler, int eventType) {
      this.eventType = eventType;
      this.handler = handler;
   }

   @Override
   public final void run() {
      switch(this.eventType) {
      case 0:
         this.handler.onAdSkipped();
         return;
      default:
         this.handler.onAdStopped();
      }
   }
}
