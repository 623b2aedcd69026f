/*
 * Describes a named option with a default value and an Updater that writes it into a cache digest.
 * Identity rests on the key alone: equals and hashCode compare only key, so two options with the
 * same key but different defaults act as one map key in Options. keyOnly and keyAndValue use a
 * shared no-op updater, so such options leave the digest unchanged.
 */
package transform;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class Option<T> {
  private static final Updater<Object> EMPTY_UPDATER =
      new Updater<Object>() {

        @Override
        public void update(
            byte[] keyBytes,
            Object value,
            MessageDigest messageDigest) {

        }
      };

  private final T value;
  private final Updater<T> updater;
  private final String key;

  /**
   * Encoded lazily on the first update with Key.CHARSET. It is volatile so a racing thread sees
   * either null, and then builds an equal array, or a fully built one.
   */
  private volatile byte[] keyBytes;

  public static <T> Option<T> of(
      String key, T value, Updater<T> updater) {
    return new Option<>(key, value, updater);
  }


  private Option(String key, T value, Updater<T> updater) {
    this.key = Preconditions.checkNotEmpty(key);
    this.value = value;
    this.updater = Preconditions.checkNotNull(updater);
  }

  public static <T> Option<T> keyOnly(String key) {
    return new Option<>(key, null, Option.emptyUpdater());
  }

  @SuppressWarnings("unchecked")
  private static <T> Updater<T> emptyUpdater() {
    return (Updater<T>) EMPTY_UPDATER;
  }

  public static <T> Option<T> keyAndValue(String key, T value) {
    return new Option<>(key, value, Option.emptyUpdater());
  }

  public T getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Option) {
      Option<?> other = (Option<?>) o;
      return key.equals(other.key);
    }
    return false;
  }

  public void update(T value, MessageDigest digest) {
    updater.update(getKeyBytes(), value, digest);
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{" + "key='" + key + '\'' + '}';
  }

  public interface Updater<T> {
    void update(
        byte[] keyBytes, T value, MessageDigest messageDigest);
  }

  private byte[] getKeyBytes() {
    if (keyBytes == null) {
      keyBytes = key.getBytes(Key.CHARSET);
    }
    return keyBytes;
  }
}
