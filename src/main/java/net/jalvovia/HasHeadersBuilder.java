/*
 * Contract for types that expose a mutable ktor HeadersBuilder.
 */
package net.jalvovia;

import io.ktor.http.HeadersBuilder;

public interface HasHeadersBuilder {
    HeadersBuilder getHeaders();
}
