package app.ktor.plugins;

import app.coroutine.ContinuationImpl;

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
      try {
         java.lang.reflect.Method method = HttpCallValidator.class.getDeclaredMethod("processException", Throwable.class, HttpRequest.class, Continuation.class);
         method.setAccessible(true);
         method.invoke(this.owner, null, null, this);
      } catch (java.lang.reflect.InvocationTargetException e) {
         if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
         if (e.getCause() instanceof Error) throw (Error) e.getCause();
         throw new IllegalStateException(e.getCause());
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
      // Returns Unit whatever execute returned.
      return Unit.INSTANCE;
   }
}
