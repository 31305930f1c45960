package coroutine.state;

import kotlin.coroutines.Continuation;

import app.coroutine.c_2;

public final class HResumeContinuation extends c_2 {
   public int state;
   public Object result;
   public final CoroutineWrapper owner;

   public HResumeContinuation(CoroutineWrapper owner, Continuation continuation) {
      super(continuation);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit and leaves the low bits of state unchanged.
      this.state |= Integer.MIN_VALUE;
      // Resuming goes back through the owner with this frame as the continuation.
      return this.owner.finishTask(false, null, this);
   }
}
