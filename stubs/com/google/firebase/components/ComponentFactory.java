// Stand-in for Firebase's components library (com.google.firebase:firebase-components, not served). Called
// members only.
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
