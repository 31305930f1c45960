/*
 * Continuation that resumes a Sender's execute: invokeSuspend saves the result, sets the resumed
 * bit in state and calls host.execute again, passing itself.
 */
package app.ktor.plugins;

import app.coroutine.ContinuationImpl;

import io.ktor.client.plugins.Sender;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PluginContinuation extends ContinuationImpl {
   public Object result;
   public int state;
   public Sender savedHost;
   public final Sender host;

   public PluginContinuation(Sender host, Continuation completion) {
      super(completion);
      this.host = host;
   }

   @Nullable
   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // mark the continuation as resumed
      this.state |= Integer.MIN_VALUE;
      // Returns whatever execute returns, including a suspension marker, straight to whoever
      // resumed this continuation.
      return this.host.execute(null,  this);
   }
}
