/*
 * Coroutine body run when the force-close timer fires: it sets onForceCloseTimerReached on the
 * shared ForceCloseController, then asks the controller to close the current ad if eligible.
 * invoke builds a fresh instance bound to the given completion and runs its body at once with
 * Unit, so each call starts from a new object.
 */
package app.forceclose2;

import app.coroutine.ContinuationLambda;
import app.download.Logger2;
import app.functions.OneArgFunction;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ForceCloseTimerContinuation extends ContinuationLambda implements OneArgFunction {
   public final ForceCloseController controller;

   public ForceCloseTimerContinuation(ForceCloseController controller, Continuation continuation) {
      super(1, continuation);
      this.controller = controller;
   }

   @NotNull
   @Override
   public final Continuation create(@NotNull Continuation completion) {
      return new ForceCloseTimerContinuation(controller, completion);
   }

   @Override
   public final Object invoke(Object completion) {
      return ((ForceCloseTimerContinuation) this.create((Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Nullable
   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows if the coroutine was resumed with a failure, so then neither the flag is set nor
      // a close is attempted.
      ResultKt.throwOnFailure(result);
      Logger2.debug("Feature:", "forceCloseButton: ForceCloseController: force close timer reached");
      // Set before the call below, so closeCurrentAdIfEligible runs with the timer already marked
      // as reached.
      this.controller.onForceCloseTimerReached = true;
      this.controller.closeCurrentAdIfEligible();
      return Unit.INSTANCE;
   }
}
