package app.ktor.plugins;

import app.request.RequestContext;

import org.jetbrains.annotations.NotNull;

/**
 * Pairs a request with a priority; both fields are fixed after construction.
 */
public final class RequestWithPriority {
   @NotNull
   public final RequestContext request;
   public final int priority;

   public RequestWithPriority(@NotNull RequestContext request, int priority) {
      this.request = request;
      this.priority = priority;
   }
}
