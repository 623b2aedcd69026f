/*
 * Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime, not served): the component
 * that generated bindings are handed. The app declares no binding adapters that need one, so it is empty.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
