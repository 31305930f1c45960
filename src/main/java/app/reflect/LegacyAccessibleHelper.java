package app.reflect;

import java.lang.reflect.AccessibleObject;

/** Before API 9 every member can simply be made accessible. */
final class LegacyAccessibleHelper extends AccessibleObjectHelper {
    @Override
    public void makeAccessible(AccessibleObject obj) {
        obj.setAccessible(true);
    }
}
