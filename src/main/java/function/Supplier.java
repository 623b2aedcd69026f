/*
 * Generic zero-argument source of a value of type T, obtained through get.
 */
package function;

public interface Supplier<T> {
  T get();
}
