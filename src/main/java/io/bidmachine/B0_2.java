/*
 * Logger that builds each message through DefaultLoggerInstance. While E0_2.get() reports test
 * mode, it passes the "(TEST MODE) " prefix and that message to a_2.C and returns the result;
 * otherwise it returns the message unchanged.
 */
package io.bidmachine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.utils.lazy.LazyValue;
import io.bidmachine.utils.log.DefaultLoggerInstance;

public final class B0_2 extends DefaultLoggerInstance {
   public B0_2(String tag) {
      super(tag);
   }

   @Override
   @NonNull
   public String buildMessage(@Nullable Object source, @Nullable String message, @Nullable LazyValue<String> lazyMessage, @Nullable Throwable throwable) {
      String result = super.buildMessage(source, message, lazyMessage, throwable);
      if (E0_2.get().isTestMode()) {
         String prefix = "(TEST MODE) ";
         result = androidx.compose.runtime.a_2.C(prefix, result);
      }

      return result;
   }
}
