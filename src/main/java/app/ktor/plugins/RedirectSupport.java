/*
 * Static redirect helpers: a set holding the safe methods GET and HEAD, a key named after ktor's
 * HttpRedirect plugin, and a check for whether a status is a redirect.
 */
package app.ktor.plugins;

import java.util.Set;


import kotlin.collections.SetsKt;

import io.ktor.util.AttributeKey;

import io.ktor.http.HttpMethod;
import io.ktor.http.HttpStatusCode;

import org.jetbrains.annotations.NotNull;

public abstract class RedirectSupport {
    @NotNull
    public static final Set safeMethods;
    @NotNull
    public static final AttributeKey redirectKey;

    /** Compares status codes against the redirect statuses. */
    public static final boolean isRedirect(@NotNull HttpStatusCode status) {
      int value = status.getValue();
      // Compares numeric values only, against 301, 302, 307, 308 and 303; for example 304 or 300
      // gives false, whatever the status description says.
      return value == HttpStatusCode.Companion.getMovedPermanently().getValue() || value == HttpStatusCode.Companion.getFound().getValue() || value == HttpStatusCode.Companion.getTemporaryRedirect().getValue() || value == HttpStatusCode.Companion.getPermanentRedirect().getValue() || value == HttpStatusCode.Companion.getSeeOther().getValue();
   }

    static {
        HttpMethod firstSafeMethod = HttpMethod.Companion.getGet();
        safeMethods = SetsKt.setOf(new HttpMethod[]{HttpMethod.Companion.getGet(), HttpMethod.Companion.getHead()});
        redirectKey = new AttributeKey("io.ktor.client.plugins.HttpRedirect");
    }
}
