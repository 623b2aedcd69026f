/*
 * Joins Source<T> and nh.b_2 into one type without adding members.
 */
package app.source;

public interface TypedSource<T> extends Source<T>, nh.b_2 {
}
