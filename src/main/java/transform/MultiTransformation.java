/*
 * Chains several Transformation2 steps into one: each step's output feeds the next, and
 * intermediate results are recycled once superseded. The cache digest, equality and hash all
 * derive from the ordered list of steps.
 */
package transform;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;

public class MultiTransformation<T> implements Transformation2<T> {

  private final Collection<? extends Transformation2<T>> transformations;

  @SafeVarargs
  public MultiTransformation(Transformation2<T>... transformations) {
    if (transformations.length == 0) {
      throw new IllegalArgumentException(
          "MultiTransformation must contain at least one Transformation");
    }
    this.transformations = Arrays.asList(transformations);
  }

  @Override
  public Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight) {
    Resource<T> previous = resource;
    for (Transformation2<T> transformation : transformations) {
      Resource<T> transformed = transformation.transform(context, previous, outWidth, outHeight);
      // Recycles the previous intermediate only when it is neither the caller's input, which the
      // caller still owns, nor the object this step returned unchanged. With steps A then B, A's
      // output is recycled after B returns a new resource.
      if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
        previous.recycle();
      }
      previous = transformed;
    }

    return previous;
  }

  @Override
  public void updateDigest(MessageDigest messageDigest) {
    for (Transformation2<T> transformation : transformations) {
      transformation.updateDigest(messageDigest);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof MultiTransformation) {
      MultiTransformation<?> other = (MultiTransformation<?>) o;
      return transformations.equals(other.transformations);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return transformations.hashCode();
  }
}
