/*
 * Carries the suspended state of CachedRepository.fetchContent: on resumption it stores the
 * result, sets the sign bit of state and calls fetchContent again with false, null and itself.
 */
package coroutine.state;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HResumeContinuation extends ContinuationImpl {
   public int state;
   public Object result;
   public final CachedRepository owner;

   public HResumeContinuation(CachedRepository owner, Continuation continuation) {
      super(continuation);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.state |= Integer.MIN_VALUE;
      return this.owner.fetchContent(false, null, this);
   }
}
