package app.reflect;

import java.lang.reflect.AccessibleObject;

/**
 * Chosen by AccessibilityBridge when the Java major version is below 9.
 */
final class LegacyAccessibility extends AccessibilityBridge {
    @Override
    public void makeAccessible(AccessibleObject o) {
        o.setAccessible(true);
    }
}
