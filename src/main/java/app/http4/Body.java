/*
 * Base body type with a nullable Long length. The content type defaults to null and the fallback
 * headers default to Ktor's empty set.
 */
package app.http4;

import io.ktor.http.ContentType;
import io.ktor.http.Headers;

public abstract class Body {
    abstract public Long getLength();

    public ContentType getMetadata() {
        return null;
    }

    public Headers getFallbackMetadata() {
        return Headers.Companion.getEmpty();
    }
}
