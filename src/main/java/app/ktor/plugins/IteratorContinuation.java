package app.ktor.plugins;

import java.util.Iterator;

import app.coroutine.ContinuationImpl;
import app.coroutine.PrivateCall;

import io.ktor.client.plugins.HttpCallValidator;
import io.ktor.client.statement.HttpResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the iterator and current part across a suspension, so iteration resumes at the same part.
 */
public final class IteratorContinuation extends ContinuationImpl {
   public Object result;
   public int state;
   public Iterator iterator;
   public HttpResponse currentPart;
   public final HttpCallValidator owner;

   public IteratorContinuation(HttpCallValidator owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Nullable
   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // mark the continuation as resumed
      this.state |= Integer.MIN_VALUE;
      // Re-enters executeAll with a null argument; the iterator saved here picks up where it
      // stopped.
      // HttpCallValidator keeps validateResponse private (ktor 2.3.13): reached by reflection.
      return PrivateCall.invoke(HttpCallValidator.class, "validateResponse",
            new Class<?>[] {HttpResponse.class, Continuation.class}, this.owner, null, this);
   }
}
