/*
 * Carries the suspended state of CachedRepository.fetchResponse: on resumption invokeSuspend
 * stores the result and calls fetchResponse again with itself as the continuation.
 */
package coroutine.state;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GResumeContinuation extends ContinuationImpl {
   public int state;
   public CachedRepository next;
   public Object result;
   public final CachedRepository owner;

   public GResumeContinuation(CachedRepository owner, Continuation continuation) {
      super(continuation);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit and keeps the lower bits, e.g. a state of 1 becomes 0x80000001.
      this.state |= Integer.MIN_VALUE;
      return this.owner.fetchResponse(false, null, this);
   }
}
