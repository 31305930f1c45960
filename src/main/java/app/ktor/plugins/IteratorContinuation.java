package app.ktor.plugins;

import java.util.Iterator;

import app.coroutine.ContinuationImpl;

import io.ktor.client.plugins.HttpCallValidator;
import io.ktor.client.statement.HttpResponse;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function2;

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
      // Goes on with the validators left in the iterator saved here, on the saved response:
      // HttpCallValidator's private validateResponse (ktor 2.3.13) resumes only its own continuation.
      ResultKt.throwOnFailure(result);
      while (this.iterator.hasNext()) {
         Object next = ((Function2) this.iterator.next()).invoke(this.currentPart, this);
         if (next == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return next;
      }
      return Unit.INSTANCE;
   }
}
