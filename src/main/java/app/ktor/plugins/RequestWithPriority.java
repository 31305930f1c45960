/*
 * Immutable pairing of a request builder with an int priority; the stored builder itself stays
 * mutable.
 */
package app.ktor.plugins;

import io.ktor.client.request.HttpRequestBuilder;

import org.jetbrains.annotations.NotNull;

public final class RequestWithPriority {
   @NotNull
   public final HttpRequestBuilder request;
   public final int priority;

   public RequestWithPriority(@NotNull HttpRequestBuilder request, int priority) {
      this.request = request;
      this.priority = priority;
   }
}
