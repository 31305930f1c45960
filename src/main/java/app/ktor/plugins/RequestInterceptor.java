package app.ktor.plugins;

import kotlin.coroutines.Continuation;

import app.request.RequestContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Called with the request and a continuation for suspension.
 */
public interface RequestInterceptor {
   @Nullable
   Object intercept(@NotNull RequestContext request, @NotNull Continuation continuation);
}
