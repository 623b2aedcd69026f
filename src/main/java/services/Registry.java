/*
 * Holds two shared Provider instances, FileDecoder first and UrlDecoder second, built once at
 * class load next to three other decoders whose references are discarded.
 */
package services;

import decoders.BaseDownloadService;
import decoders.FileDecoder;
import decoders.ImageDecoder;
import decoders.StreamDecoder;
import decoders.UrlDecoder;

public final class Registry {
   public static final Provider primaryProvider;
   public static final Provider secondaryProvider;

   static {
      new ImageDecoder();
      primaryProvider = new FileDecoder();
      secondaryProvider = new UrlDecoder();
      new StreamDecoder();
      new BaseDownloadService();
   }
}
