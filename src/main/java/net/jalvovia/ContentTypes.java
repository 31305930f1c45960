/*
 * Exposes Text, a ktor ContentType for text/plain with an empty parameter list, built once in the
 * static initializer.
 */
package net.jalvovia;

import io.ktor.http.ContentType;
import io.ktor.http.HeaderValueParam;
import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class ContentTypes {
    public static final ContentType Text;

    static {
        List<HeaderValueParam> parameters;
        // parameters is assigned inside this argument list and then reused by every construction
        // that follows.
        new ContentType("text", "*", parameters = CollectionsKt.emptyList());
        Text = new ContentType("text", "plain", parameters);
        new ContentType("text", "css", parameters);
        new ContentType("text", "csv", parameters);
        new ContentType("text", "html", parameters);
        new ContentType("text", "javascript", parameters);
        new ContentType("text", "vcard", parameters);
        new ContentType("text", "xml", parameters);
        new ContentType("text", "event-stream", parameters);
    }
}
