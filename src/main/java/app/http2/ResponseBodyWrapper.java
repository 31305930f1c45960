/*
 * An HttpClientCall bound to the given client that adds nothing to the base call.
 */
package app.http2;

import io.ktor.client.HttpClient;
import io.ktor.client.call.HttpClientCall;

public final class ResponseBodyWrapper extends HttpClientCall {
    public ResponseBodyWrapper(HttpClient plugin) {
        super(plugin);
    }
}
