package app.reflect;

import java.lang.reflect.AccessibleObject;

/**
 * Chosen by AccessibilityBridge on Java 9 and later, where setAccessible may be refused.
 */
final class ModernAccessibility extends AccessibilityBridge {
    @Override
    public void makeAccessible(AccessibleObject o) {
        try {
            o.setAccessible(true);
        } catch (RuntimeException e) {
            throw new IllegalStateException("Could not make " + o + " accessible", e);
        }
    }
}
