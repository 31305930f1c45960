/*
 * IOException subtype built from a message alone, without a cause.
 */
package app.ktor.plugins;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class CallValidationException extends IOException {
   public CallValidationException(@NotNull String message) {
      super(message);
   }
}
