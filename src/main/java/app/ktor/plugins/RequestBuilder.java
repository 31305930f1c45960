package app.ktor.plugins;

import app.http.values.Attributes;

import net.jalvovia.HasHeadersBuilder;
import net.jalvovia.HeadersBuilder;
import net.jalvovia.ParametersBuilder;

import org.jetbrains.annotations.NotNull;

/**
 * Mutable request parts: headers, extra parameters and attributes.
 */
public final class RequestBuilder implements HasHeadersBuilder {
    @NotNull
    public final HeadersBuilder headers = new HeadersBuilder();
    @NotNull
    public final ParametersBuilder extras = new ParametersBuilder();
    @NotNull
    public final Attributes attributes = new Attributes();

    @NotNull
    @Override
    public final HeadersBuilder getHeaders() {
      return this.headers;
   }
}
