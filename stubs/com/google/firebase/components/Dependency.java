// Stand-in for Firebase's components library (com.google.firebase:firebase-components, not served): what a
// component needs from its container. Called members only.
package com.google.firebase.components;

public final class Dependency {
    private final Class<?> anInterface;
    private final boolean set;

    private Dependency(Class<?> anInterface, boolean set) {
        this.anInterface = anInterface;
        this.set = set;
    }

    /** Every value of the given type in the container, as a set. */
    public static Dependency setOf(Class<?> anInterface) {
        return new Dependency(anInterface, true);
    }

    public Class<?> getInterface() { return anInterface; }

    public boolean isSet() { return set; }
}
