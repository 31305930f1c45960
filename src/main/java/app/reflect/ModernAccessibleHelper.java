package app.reflect;

import com.google.gson.JsonIOException;
import java.lang.reflect.AccessibleObject;

/** A security manager may refuse access; that refusal is reported as a JSON I/O failure. */
final class ModernAccessibleHelper extends AccessibleObjectHelper {
    @Override
    public void makeAccessible(AccessibleObject obj) {
        try {
            obj.setAccessible(true);
        } catch (SecurityException e) {
            throw new JsonIOException("Gson couldn't modify fields for " + obj, e);
        }
    }
}
