// Plain stand-in for the Quack JavaScript engine (not served by the registry); called members only.
package com.koushikdutta.quack;

/** A script object held by an engine context. */
public class JavaScriptObject {
    private final java.util.Map<String, Object> properties = new java.util.HashMap<>();

    public void set(String key, Object value) {
        properties.put(key, value);
    }
}
