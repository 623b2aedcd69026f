/*
 * Selects one reflection-access strategy when the class loads, based on the Java major version
 * reported by Gson's JavaVersion, and shares it through getInstance.
 */
package app.reflect;

import java.lang.reflect.AccessibleObject;

public abstract class AccessibilityBridge {
    // versions below 9 use the plain setAccessible variant
    private static final AccessibilityBridge instance = com.google.gson.internal.JavaVersion.getMajorJavaVersion() < 9 ? new LegacyAccessibility() : new ModernAccessibility();

    public static AccessibilityBridge getInstance() {
        return instance;
    }

    public abstract void makeAccessible(AccessibleObject o);

}
