package transform;

import resource.Resource;

public interface BitmapTransformer<T> extends  FileEncoder<Resource<T>> {
  /**
   * Returns the c_2 for these options; writing a Resource comes from FileEncoder.
   */
  com.bumptech.glide.load.c_2 getKey(Options options);
}
