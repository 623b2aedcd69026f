package transform;

import com.bumptech.glide.load.engine.Resource;

public interface BitmapTransformer<T> extends  FileEncoder<Resource<T>> {
  /**
   * Returns the cache key for these options; writing a Resource comes from FileEncoder.
   */
  com.bumptech.glide.load.Key getKey(Options options);
}
