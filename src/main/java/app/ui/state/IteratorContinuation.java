/*
 * Holds suspension state for InterstitialController.initializeAdUnits: the iterator, index, key,
 * count and saved controller carry that method's values across a suspension. Each resume stores
 * the resumed value and re-enters the method on the controller fixed at construction.
 */
package app.ui.state;

import java.util.Iterator;

import app.interstitial.InterstitialController;

import kotlin.coroutines.Continuation;

public final class IteratorContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int index;
   public String key;
   public int count;
   public final InterstitialController adController;
   public Iterator iterator;
   public InterstitialController savedController;
   public Object result;
   public int label;

   public IteratorContinuation(InterstitialController adController1, Continuation continuation) {
      super(continuation);
      this.adController=adController1;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      // Flags the call as resumed from suspension
      this.label |= Integer.MIN_VALUE;
      // What the re-entered call returns, a final value or a suspension marker, goes straight back
      // to the coroutine machinery.
      return this.adController.initializeAdUnits(null, 0, this);
   }
}
