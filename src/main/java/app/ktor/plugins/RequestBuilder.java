/*
 * Per-instance holder for a headers builder, a parameters builder named extras with initial
 * capacity 8, and non-concurrent attributes; getHeaders returns the same headers builder each
 * time, so callers edit it in place.
 */
package app.ktor.plugins;

import io.ktor.http.HeadersBuilder;
import io.ktor.http.ParametersBuilder;
import io.ktor.http.ParametersKt;
import io.ktor.util.Attributes;
import io.ktor.util.AttributesJvmKt;

import net.jalvovia.HasHeadersBuilder;

import org.jetbrains.annotations.NotNull;

public final class RequestBuilder implements HasHeadersBuilder {
    @NotNull
    public final HeadersBuilder headers = new HeadersBuilder();
    @NotNull
    public final ParametersBuilder extras = ParametersKt.ParametersBuilder(8);
    @NotNull
    public final Attributes attributes = AttributesJvmKt.Attributes(false);

    @NotNull
    @Override
    public final HeadersBuilder getHeaders() {
      return this.headers;
   }
}
