/*
 * Contract for types that expose their headers as a HeadersType.
 */
package net.jalvovia;

public interface HasHeaders {
    HeadersType getHeaders();
}
