/*
 * Suspend-style hook taking a mutable HttpRequestBuilder plus a continuation, returning a nullable
 * result or the suspension marker.
 */
package app.ktor.plugins;

import kotlin.coroutines.Continuation;

import io.ktor.client.request.HttpRequestBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RequestInterceptor {
   @Nullable
   Object intercept(@NotNull HttpRequestBuilder request, @NotNull Continuation continuation);
}
