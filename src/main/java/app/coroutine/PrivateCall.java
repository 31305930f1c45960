package app.coroutine;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Re-enters a suspend function that a served library keeps private, for the continuations that
 * resume it: the method {@code name} of {@code owner} with parameter {@code types} is called on
 * {@code target} by reflection. What it throws comes out as itself (a checked one wrapped).
 */
public final class PrivateCall {
    private PrivateCall() {
    }

    public static Object invoke(Class<?> owner, String name, Class<?>[] types, Object target, Object... args) {
        try {
            Method method = owner.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
