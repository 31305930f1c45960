/*
 * Holds suspension state for InterstitialController.sendShowCalls, keeping two lists and a saved
 * controller across suspensions. Each resume stores the resumed value, sets the high bit of label
 * and calls sendShowCalls again with this continuation.
 */
package app.ui.state;

import java.util.ArrayList;

import app.interstitial.InterstitialController;

import kotlin.coroutines.Continuation;

/**
 * The controller is final, so every resume returns to the same instance.
 */
public final class ListContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public ArrayList results;
   public ArrayList items;
   public final InterstitialController adController;
   public InterstitialController savedController;
   public Object result;
   public int label;

   public ListContinuation(InterstitialController adController1, Continuation continuation) {
      super(continuation);
      this.adController=adController1;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      // Flags the call as resumed from suspension
      this.label |= Integer.MIN_VALUE;
      return this.adController.sendShowCalls(this);
   }
}
