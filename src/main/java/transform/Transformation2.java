/*
 * A cache Key that also transforms a Resource for a target output size.
 */
package transform;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

public interface Transformation2<T> extends Key {

  Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);
}
