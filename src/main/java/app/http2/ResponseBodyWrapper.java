package app.http2;

import app.flow.HttpCall;
import net.jalvovia.plugin.ClientPlugin;

/**
 * HttpCall bound to the given plugin; it adds nothing beyond the superclass constructor.
 */
public final class ResponseBodyWrapper extends HttpCall {
    public ResponseBodyWrapper(ClientPlugin plugin) {
        super(plugin);
    }
}
