/*
 * An HttpResult holding a value, an integer code and a params map, each in a final field.
 */
package app.state2;

import java.util.Map;

public final class StateHolder extends HttpResult {
    public final int code;
    public final Object value;
    public final Map params;

    public StateHolder(Object value, int code, Map params) {
        this.code = code;
        this.value = value;
        this.params = params;
    }
}
