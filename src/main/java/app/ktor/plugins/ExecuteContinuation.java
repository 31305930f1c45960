package app.ktor.plugins;

import app.coroutine.ContinuationImpl;
import app.coroutine.PrivateCall;

import io.ktor.client.plugins.HttpCallValidator;
import io.ktor.client.request.HttpRequest;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Saves the pipeline executor's state while it is suspended.
 */
public final class ExecuteContinuation extends ContinuationImpl {
   public Object result;
   public int state;
   public final HttpCallValidator owner;

   public ExecuteContinuation(HttpCallValidator owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Nullable
   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // mark the continuation as resumed
      this.state |= Integer.MIN_VALUE;
      // Re-enters execute with null arguments, relying on the state saved here.
      // HttpCallValidator keeps processException private (ktor 2.3.13): reached by reflection.
      // Returns whatever execute returned, including the suspended marker.
      return PrivateCall.invoke(HttpCallValidator.class, "processException",
            new Class<?>[] {Throwable.class, HttpRequest.class, Continuation.class}, this.owner, null, null, this);
   }
}
