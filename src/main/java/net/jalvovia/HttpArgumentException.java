/*
 * IllegalArgumentException subtype for HTTP argument errors, built from a message, a cause, or
 * both.
 */
package net.jalvovia;

public class HttpArgumentException extends IllegalArgumentException {
    public HttpArgumentException(String str) {
        super(str);
    }

    public HttpArgumentException(String str, Throwable th) {
        super(str, th);
    }

    public HttpArgumentException(Throwable th) {
        super(th);
    }
}
