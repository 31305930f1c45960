/*
 * Holds suspension state for InterstitialController.checkAndDestroyLowestCpmAd, keeping three
 * doubles, an index, a scratch object and a saved controller across suspensions. Each resume
 * stores the resumed value, flags label and calls that method again with this continuation.
 */
package app.ui.state;

import app.interstitial.InterstitialController;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
      public final InterstitialController adController;
      public double startX;
      public double startY;
      public double startZ;
      public Object result;
      public int label;
      public int index;
      public InterstitialController savedController;
      public Object scratch;

      public SuspendContinuation(InterstitialController adController1, Continuation continuation) {
         super(continuation);
         this.adController=adController1;
      }

      @Override
      public final Object invokeSuspend(Object obj) {
         this.result = obj;
         // Flags the call as resumed from suspension
         this.label |= Integer.MIN_VALUE;
         // The controller is final and set at construction, so each resume calls back into the
         // same instance.
         return this.adController.checkAndDestroyLowestCpmAd(this);
      }
   }
