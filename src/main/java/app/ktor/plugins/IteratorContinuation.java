package app.ktor.plugins;

import java.util.Iterator;

import app.coroutine.ContinuationImpl;

import app.http3.RequestPart;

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
   public RequestPart currentPart;
   public final PipelineExecutor owner;

   public IteratorContinuation(PipelineExecutor owner, Continuation completion) {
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
      return PipelineExecutor.executeAll(this.owner, null,  this);
   }
}
