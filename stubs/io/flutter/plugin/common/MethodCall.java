// Plain stand-in for the Flutter engine, written from the app's callers. Not Flutter's code.
package io.flutter.plugin.common;

import java.util.Map;

import org.json.JSONObject;

/** One method call: a method name and its arguments (null, a Map, a JSONObject or any value). */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /**
     * The value under key when the arguments are a Map or a JSONObject; null when there are no
     * arguments. Other argument types throw ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        }
        if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        }
        if (arguments instanceof JSONObject) {
            Object value = ((JSONObject) arguments).opt(key);
            return value == JSONObject.NULL ? null : (T) value;
        }
        throw new ClassCastException("MethodCall arguments are not a map: " + arguments.getClass());
    }

    /** Whether key is present, even with a null value. */
    public boolean hasArgument(String key) {
        if (arguments == null) {
            return false;
        }
        if (arguments instanceof Map) {
            return ((Map<?, ?>) arguments).containsKey(key);
        }
        if (arguments instanceof JSONObject) {
            return ((JSONObject) arguments).has(key);
        }
        throw new ClassCastException("MethodCall arguments are not a map: " + arguments.getClass());
    }

    @Override
    public String toString() {
        return "MethodCall(" + method + ", " + arguments + ")";
    }
}
