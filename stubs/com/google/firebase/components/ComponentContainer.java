// Stand-in for Firebase's components library (com.google.firebase:firebase-components, not served): what a
// factory reads its dependencies from. Called members only.
package com.google.firebase.components;

import java.util.Set;

public interface ComponentContainer {
    <T> Set<T> setOf(Class<T> anInterface);
}
