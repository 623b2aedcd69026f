// Stand-in for Firebase's components library (com.google.firebase:firebase-components, not served): a component
// is a factory for one interface with the dependencies it declares. Called members only.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Component<T> {
    private final Class<? super T> type;
    private final List<Dependency> dependencies;
    private final ComponentFactory<T> factory;
    private final boolean intoSet;

    private Component(Class<? super T> type, List<Dependency> dependencies, ComponentFactory<T> factory, boolean intoSet) {
        this.type = type;
        this.dependencies = Collections.unmodifiableList(dependencies);
        this.factory = factory;
        this.intoSet = intoSet;
    }

    public static <T> Builder<T> builder(Class<T> type) {
        return new Builder<>(type);
    }

    /** A component that adds one value to the set of values of the given type. */
    public static <T> Component<T> intoSet(T value, Class<T> type) {
        return new Component<>(type, new ArrayList<>(), container -> value, true);
    }

    public Class<? super T> getType() { return type; }

    public List<Dependency> getDependencies() { return dependencies; }

    public ComponentFactory<T> getFactory() { return factory; }

    /**
     * True for intoSet components in this stub; in Firebase, isValue is false for set components
     * and true only for single-value ones.
     */
    public boolean isValue() { return intoSet; }

    public static final class Builder<T> {
        private final Class<? super T> type;
        private final List<Dependency> dependencies = new ArrayList<>();
        private ComponentFactory<T> factory;

        private Builder(Class<? super T> type) { this.type = type; }

        public Builder<T> add(Dependency dependency) {
            // Unlike Firebase, this accepts a dependency on the component's own type without
            // throwing.
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(ComponentFactory<T> factory) {
            this.factory = factory;
            return this;
        }

        public Component<T> build() {
            if (factory == null) throw new IllegalStateException("Missing required property: factory.");
            return new Component<>(type, dependencies, factory, false);
        }
    }
}
