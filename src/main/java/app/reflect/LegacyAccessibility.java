package app.reflect;

import java.lang.reflect.AccessibleObject;

/**
 * Chosen by AccessibilityBridge when tb.c_2.c() is below 9.
 */
final class LegacyAccessibility extends AccessibilityBridge {
    @Override
    public void makeAccessible(AccessibleObject o) {
        o.setAccessible(true);
    }
}
