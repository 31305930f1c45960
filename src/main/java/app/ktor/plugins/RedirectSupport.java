package app.ktor.plugins;

import java.util.Set;


import app.ads5.ArrayUtils;

import io.ktor.util.AttributeKey;

import net.jalvovia.HttpMethod;
import net.jalvovia.HttpStatus;

import org.jetbrains.annotations.NotNull;

/**
 * Redirect helpers: the methods treated as safe and the redirect key.
 */
public abstract class RedirectSupport {
    @NotNull
    public static final Set safeMethods;
    @NotNull
    public static final AttributeKey redirectKey;

    /** Compares status codes against the redirect statuses. */
    public static final boolean isRedirect(@NotNull HttpStatus status) {
      // Only the numeric code is compared, so any status with the value of FOUND counts, whatever
      // its description.
      int value = status.value;
      return value == HttpStatus.MOVED_PERMANENTLY.value || value == HttpStatus.FOUND.value || value == HttpStatus.TEMPORARY_REDIRECT.value || value == HttpStatus.PERMANENT_REDIRECT.value || value == HttpStatus.SEE_OTHER.value;
   }

    static {
        HttpMethod firstSafeMethod = HttpMethod.GET;
        // Only GET and HEAD are in the safe set.
        safeMethods = ArrayUtils.toSet(new HttpMethod[]{HttpMethod.GET, HttpMethod.HEAD});
        redirectKey = new AttributeKey("io.ktor.client.plugins.HttpRedirect");
    }
}
