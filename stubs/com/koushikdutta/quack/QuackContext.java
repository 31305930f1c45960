// Plain stand-in for the Quack JavaScript engine (not served by the registry); called members only.
package com.koushikdutta.quack;

import java.lang.reflect.Method;

/** An engine context; the stand-in runs no script. */
public class QuackContext {
    private final JavaScriptObject globalObject = new JavaScriptObject();

    public static QuackContext create() {
        return new QuackContext();
    }

    /** The stand-in runs no script, so every evaluation answers undefined (null). */
    public Object evaluate(String script) {
        return null;
    }

    public JavaScriptObject getGlobalObject() {
        return globalObject;
    }

    /** Forwards a Java interface call to a script object; with no engine there is no script to run. */
    public static Object f(QuackContext context, JavaScriptObject target, Object proxy, Method method, Object[] args) {
        return null;
    }
}
