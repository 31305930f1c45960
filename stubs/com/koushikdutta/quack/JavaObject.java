// Plain stand-in for the Quack JavaScript engine (not served by the registry); called members only.
package com.koushikdutta.quack;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

/** A Java object handed to scripts. */
public class JavaObject {
    /** Picks the first constructor that takes as many arguments as the script passed. */
    public static Object e(Constructor<?>[] constructors, ArrayList<Object> arguments) {
        for (Constructor<?> constructor : constructors) {
            if (constructor != null && constructor.getParameterCount() == arguments.size()) {
                return constructor;
            }
        }
        throw new IllegalArgumentException("no constructor takes " + arguments.size() + " arguments");
    }
}
