/*
 * Loads images into ImageViews and fetches raw image bytes, posting each request from the caller
 * onto a private HandlerThread and returning to the main looper only to touch the view. A view
 * load first checks the view's R.id.tag_imageUrl tag, then looks in an in-memory bitmap cache. On
 * a miss it goes to the download cache and then the content manager's network fetch, or, for a
 * string that is not a valid URL, to a drawable resource named by that string. Bytes, bitmaps and
 * drawables all end in the private loadImage, which decrypts, sizes and builds the Glide request
 * and then posts it to the main thread. The tag must equal the url both when work starts and when
 * the request is submitted, so a view rebound to another url drops stale results. Caller listeners
 * are wrapped so that a failure first shows the fallback drawable, and exceptions inside callbacks
 * are passed to ReaderManager.reportError.
 */
package com.sollario.reader_sdk.component.images;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.encryption.PSEncryptionManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.DeviceUtils;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * One instance per Application. Its handler thread, memory cache, screen size and default Glide
 * options are shared by every load and download it serves.
 */
public class PSImageManager implements IImageManager {

    private static final String TAG = "PS_" + PSImageManager.class.getSimpleName();
    private final Application mApplication;
    /**
     * mHandler runs on the HandlerThread started in the constructor, so posted loads and downloads
     * run there one at a time, in post order. mUiHandler targets the main looper and is used here
     * only to set a fallback drawable and to call Glide's into.
     */
    private final Handler mHandler, mUiHandler;
    /**
     * Maps a url to its decoded bitmap. The bound is in kilobytes, not entries (see sizeOf). Read
     * by both loadImageWithFallback and downloadImage, and written through addToMemCache after a
     * successful view load.
     */
    private final LruCache<String, Bitmap> mMemCache;
    /**
     * Screen width and height from DeviceUtils, indexed [0] and [1]. Used as the upper bound when
     * sizing byte-array loads in the private loadImage.
     */
    private int[] mScreenSize;
    private ReaderManager mReaderManager;
    /**
     * Built in the constructor. No Glide disk cache, no Glide memory cache and immediate priority,
     * so caching for these loads is left to mMemCache and the cache manager.
     */
    private RequestOptions mDefaultRequestOptions;

    /**
     * Needs the Application: the placeholder and fallback drawables, the screen size and the
     * ReaderManager singleton used by later loads are all resolved from it or set here.
     */
    public PSImageManager(Application application) {
        mApplication = application;
        HandlerThread handlerThread = new HandlerThread(PSImageManager.class.getSimpleName() + application.getPackageName());
        // The thread must be started before getLooper, which blocks until the thread's looper
        // exists.
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        mHandler = new Handler(looper);
        mUiHandler = new Handler(Looper.getMainLooper());

        // Get max available VM memory in kilobytes, exceeding this amount will
        // throw an OutOfMemory exception.
        long maxMemory = Runtime.getRuntime().maxMemory() / 1024;

        // Use 1/8th of the available memory for this memory cache; LruCache
        // takes an int in its constructor.
        final int cacheSize = (int) (maxMemory / 8);

        // Worked example: with a 256 MB heap, maxMemory is 262144 KB and cacheSize is 32768 KB.
        // That is about 32 MB of bitmaps before the least recently used entries are evicted.
        mMemCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                try {
                    // A 100x100 ARGB_8888 bitmap is 40000 bytes, which gives 39 KB. A 10x10 one is
                    // 400 bytes, which rounds down to 0 and is counted as 1, so every entry adds
                    // something to the total.
                    int byteCount = bitmap.getByteCount() / 1024;
                    return byteCount == 0 ? 1 : byteCount;
                } catch (Exception e) {
                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    contentException.setInternalException(e);
                    ReaderManager.getInstance().reportError(contentException);
                }
                // Reached only after an exception. The entry then adds nothing to the cache's
                // measured size.
                return 0;
            }
        };

        // Failures here are reported rather than thrown, so construction completes even if these
        // fields stay unset.
        try {
            mScreenSize = DeviceUtils.getScreenSize(mApplication);
            mReaderManager = ReaderManager.getInstance();

            mDefaultRequestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .priority(Priority.IMMEDIATE)
                    .skipMemoryCache(true);
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Default ImageOptions and no listener, routed through the three-argument overload.
     */
    @Override
    public void loadImage(ImageView imageView, String url) {
        try {
            loadImage(imageView, url, new ImageOptions());
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Public entry for view loads with a listener. The placeholder and fallback drawables are
     * resolved here, on the caller's thread. The rest is posted to the background handler, so the
     * method returns before any cache lookup or download starts, and the listener is called later
     * from whichever thread finishes the work.
     */
    @Override
    public void loadImage(ImageView imageView, String url, ImageOptions imageOptions, IContentManager.IContentListener<ByteContent> imageContentListener) {
        try {
            // Glide's placeholder, its fallback for a null model and its error drawable come from
            // the same two resources. These options are merged into every request built by the
            // private loadImage for this call.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(imageOptions.placeholderResource)
                    .fallback(imageOptions.fallbackResource)
                    .error(imageOptions.fallbackResource);
            // ContextCompat.getDrawable throws for an invalid resource id. That lands in the outer
            // catch, and the caller's listener is failed at once on this thread.
            Drawable placeholderDrawable = ContextCompat.getDrawable(mApplication, imageOptions.placeholderResource);
            Drawable fallbackDrawable = ContextCompat.getDrawable(mApplication, imageOptions.fallbackResource);

            // Wraps the caller's listener. Content is forwarded unchanged. On failure the fallback
            // drawable is loaded into the view before the caller hears of it.
            IContentManager.IContentListener fallbackListener = new IContentManager.IContentListener<ByteContent>() {
                @Override
                public void deliverContent(ByteContent content) {
                    try {
                        if (imageContentListener != null) {
                            imageContentListener.deliverContent(content);
                        }
                    } catch (Exception e) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                }

                @Override
                public void failed(ContentException cause) {
                    try {
                        // A null listener here keeps the fallback load from calling back into this
                        // wrapper. The load runs only if the view's tag still equals url.
                        loadImage(imageView, url, requestOptions, imageOptions, fallbackDrawable, null);
                        if (imageContentListener != null) {
                            // The caller is told after the fallback request has been posted, not
                            // after it is shown.
                            imageContentListener.failed(cause);
                        }
                    } catch (Exception e) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                }
            };
            // this is passed explicitly to the static dispatchLoadImage. Every later step of this
            // load starts on the HandlerThread.
            mHandler.post(() -> dispatchLoadImage(this, imageView, url, placeholderDrawable, requestOptions, imageOptions, fallbackListener, fallbackDrawable));

        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
            // Only this synchronous failure path reaches the caller on its own thread. The posted
            // paths report from the background or callback threads.
            if (imageContentListener != null) {
                try {
                    imageContentListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Static trampoline that the posted lambda calls. It only forwards to the instance method.
     */
    private static void dispatchLoadImage(PSImageManager pSImageManager, final ImageView imageView, final String url, Drawable placeholderDrawable, final RequestOptions requestOptions, ImageOptions imageOptions, IContentManager.IContentListener fallbackListener, Drawable fallbackDrawable) {
        pSImageManager.loadImageWithFallback(imageView, url, placeholderDrawable, requestOptions, imageOptions, fallbackListener, fallbackDrawable);
    }

    /**
     * Runs on the background thread and picks the image source in this order: a memory-cache
     * bitmap; then, for a valid url, the download cache and the network; otherwise a drawable
     * resource whose name is the url string. The placeholder is submitted first so it shows while
     * the real source is found. Each path ends in the private loadImage.
     */
    private void loadImageWithFallback(final ImageView imageView, final String url, Drawable placeholderDrawable, final RequestOptions requestOptions, final ImageOptions imageOptions, IContentManager.IContentListener fallbackListener, Drawable fallbackDrawable) {
        try {
            // A view whose tag no longer equals url returns silently: no placeholder, no load and
            // no listener callback.
            if (checkTag(imageView, url)) {
                if (placeholderDrawable != null) {
                    // No listener is attached, so completion of the placeholder load is not
                    // reported to anyone.
                    loadImage(imageView, url, requestOptions, imageOptions, placeholderDrawable, null);
                }
                Bitmap bitmap = null;
                // With useMemCache false the cache is neither read here nor written in
                // onResourceReady below.
                if (imageOptions.useMemCache) {
                    bitmap = getBitmapFromMemCache(url);
                }
                if (bitmap == null) {
                    // Turns fetched bytes into a Glide load. Every outcome goes to
                    // fallbackListener, so a failure here also paints the fallback drawable.
                    IContentManager.IContentListener<ByteContent> imageContentListener = new IContentManager.IContentListener<ByteContent>() {
                        @Override
                        public void deliverContent(ByteContent content) {
                            try {
                                if (content != null) {
                                    byte[] bytes = content.getContent();
                                    if (bytes != null) {

                                        RequestListener<Bitmap> listener = new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                try {
                                                    // Reported as CONNECTION_ERROR whatever Glide's
                                                    // cause was. The GlideException is attached as the
                                                    // cause.
                                                    if (fallbackListener != null) {
                                                        fallbackListener.failed(new ContentException(ContentException.Reason.CONNECTION_ERROR, TAG, e));
                                                    }
                                                } catch (Exception e1) {
                                                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                    contentException.setInternalException(e1);
                                                    ReaderManager.getInstance().reportError(contentException);
                                                }
                                                // Returning false lets Glide go on and show the
                                                // error drawable set in requestOptions.
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                try {
                                                    // Only view targets are handled. The view is read
                                                    // from the target, so the tag checked is the one the
                                                    // view holds when the bitmap is ready.
                                                    if (target instanceof ViewTarget) {
                                                        ViewTarget viewTarget = (ViewTarget) target;
                                                        View view = viewTarget.getView();
                                                        // The cache key is the url captured here. Caching
                                                        // and the success callback both happen only when
                                                        // the view's tag is non-empty, so an untagged view
                                                        // gets neither.
                                                        String tag = (String) view.getTag(R.id.tag_imageUrl);
                                                        if (!TextUtils.isEmpty(tag)) {
                                                            if (imageOptions.useMemCache) {
                                                                // The bitmap is cached under the url only if the key
                                                                // is not already present; see addToMemCache.
                                                                addToMemCache(url, Bitmap.createBitmap(resource));
                                                            }
                                                            // The caller receives the same ByteContent that came
                                                            // from the cache or the network, not the decoded
                                                            // bitmap.
                                                            if (fallbackListener != null) {
                                                                fallbackListener.deliverContent(content);
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e2) {
                                                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                    contentException.setInternalException(e2);
                                                    ReaderManager.getInstance().reportError(contentException);
                                                }
                                                // Returning false lets Glide set the bitmap into the
                                                // view as usual.
                                                return false;
                                            }
                                        };
                                        // The url is passed as the key. The private loadImage
                                        // checks the tag against it again and, for encrypted
                                        // content, derives the decryption key from it.
                                        loadImage(imageView, url, requestOptions, imageOptions, bytes, listener);
                                    } else {
                                        // A ByteContent whose bytes are null counts as an invalid
                                        // image, the same as null content below.
                                        if (fallbackListener != null) {
                                            fallbackListener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE, TAG));
                                        }
                                    }
                                } else {
                                    if (fallbackListener != null) {
                                        fallbackListener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE, TAG));
                                    }
                                }
                            } catch (Exception e3) {
                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                contentException.setInternalException(e3);
                                ReaderManager.getInstance().reportError(contentException);
                                // The caller sees UNKNOWN. The original exception goes only to
                                // reportError.
                                if (fallbackListener != null) {
                                    fallbackListener.failed(new ContentException(ContentException.Reason.UNKNOWN, TAG));
                                }
                            }
                        }

                        @Override
                        public void failed(ContentException cause) {
                            try {
                                // On a fetch failure the fallback drawable is set directly on the
                                // main thread, without the tag check that the Glide path uses.
                                // fallbackListener.failed then also loads the same drawable
                                // through Glide if the tag still matches.
                                if (fallbackDrawable != null) {
                                    mUiHandler.post(() -> {
                                        if (imageView != null) {
                                            imageView.setImageDrawable(fallbackDrawable);
                                        }
                                    });
                                }
                                Log.e(TAG, "Failed to load image: " + url);
                                if (fallbackListener != null) {
                                    fallbackListener.failed(cause);
                                }
                            } catch (Exception e) {
                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                contentException.setInternalException(e);
                                ReaderManager.getInstance().reportError(contentException);
                            }
                        }
                    };
                    // PSUtils.isValidUrl decides between a remote fetch and a local drawable name.
                    if (PSUtils.isValidUrl(url)) {
                        // With checkForDownloaded set, an already downloaded copy is looked for
                        // before going to the network.
                        if (imageOptions.checkForDownloaded) {
                            ICacheManager.CacheDaoListener cacheDaoListener = new ICacheManager.CacheDaoListener() {
                                @Override
                                public void failure(String reason) {
                                    try {
                                        // The lookup failed, so the image is fetched through the
                                        // content manager. The reason string is not used.
                                        mReaderManager.getContentManager().getImage(url, new ContentOptions(imageOptions), imageContentListener);
                                    } catch (Exception e) {
                                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                        contentException.setInternalException(e);
                                        ReaderManager.getInstance().reportError(contentException);
                                    }
                                }

                                @Override
                                public void success(CachedObject cachedObject) {
                                    if (cachedObject != null) {
                                        try {
                                            // Expired entries are fetched again unless they came
                                            // from a zip. A zip entry is used even when expired.
                                            if (cachedObject.isExpired() && !cachedObject.isFromZip()) {
                                                mReaderManager.getContentManager().getImage(url, new ContentOptions(imageOptions), imageContentListener);
                                                return;
                                            }
                                            // The flag is set before the ByteContent is built from
                                            // this object, so the delivered content carries it.
                                            cachedObject.setIsFromCache(true);
                                            if (cachedObject.data != null) {
                                                ByteContent byteContent = new ByteContent(cachedObject);
                                                imageContentListener.deliverContent(byteContent);
                                                return;
                                            } else {
                                                // When the bytes are not held in memory, they are
                                                // read from the entry's directory and stored back on
                                                // the CachedObject.
                                                if (!TextUtils.isEmpty(cachedObject.getDirPath())) {
                                                    cachedObject.data = mReaderManager.getCacheManager().getCachedBytesFromDisk(cachedObject);
                                                    if (cachedObject.data != null) {
                                                        ByteContent byteContent = new ByteContent(cachedObject);
                                                        imageContentListener.deliverContent(byteContent);
                                                        return;
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            // The exception is reported and control falls through
                                            // to the network fetch below.
                                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                            contentException.setInternalException(e);
                                            ReaderManager.getInstance().reportError(contentException);
                                        }
                                    }
                                    // Reached for a null entry, for an entry whose bytes could not
                                    // be obtained, or after an exception above.
                                    try {
                                        mReaderManager.getContentManager().getImage(url, new ContentOptions(imageOptions), imageContentListener);
                                    } catch (Exception e) {
                                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                        contentException.setInternalException(e);
                                        ReaderManager.getInstance().reportError(contentException);
                                    }
                                }
                            };
                            // Both outcomes of the lookup arrive through cacheDaoListener. This
                            // method returns without waiting.
                            mReaderManager.getCacheManager().getCachedObjectByUrl(url, cacheDaoListener);
                        } else {
                            // Without checkForDownloaded, the content manager is asked directly,
                            // with options built from imageOptions.
                            mReaderManager.getContentManager().getImage(url, new ContentOptions(imageOptions), imageContentListener);
                        }
                    } else {
                        // Not a valid url: the string is treated as a drawable resource name,
                        // resolved with the view's own context.
                        Drawable drawable = getDrawable(imageView.getContext(), url);
                        if (drawable != null) {
                            RequestListener<Drawable> drawableRequestListener = new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    try {
                                        if (fallbackListener != null) {
                                            fallbackListener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE, TAG, e));
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    try {
                                        // A local drawable has no bytes, so success is delivered
                                        // as null content.
                                        if (fallbackListener != null) {
                                            fallbackListener.deliverContent(null);
                                        }
                                    } catch (Exception e) {
                                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                        contentException.setInternalException(e);
                                        ReaderManager.getInstance().reportError(contentException);
                                    }
                                    return false;
                                }
                            };
                            // The drawable goes through the same tag check and main-thread
                            // submission as byte loads, at its original size.
                            loadImage(imageView, url, requestOptions, imageOptions, drawable, drawableRequestListener);
                        } else {
                            // getDrawable returns null both for an unknown name and after an
                            // exception it caught itself. Either way the listener is told of
                            // the failure here.
                            if (fallbackListener != null) {
                                fallbackListener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE, TAG));
                            }
                        }
                    }
                } else {
                    // Memory-cache hit. The cached bitmap is loaded at its own size, and success
                    // is reported with null content, so callers get no bytes on this path.
                    RequestListener<Bitmap> listener = new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            try {
                                if (fallbackListener != null) {
                                    fallbackListener.failed(new ContentException(ContentException.Reason.CONNECTION_ERROR, TAG, e));
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            try {
                                if (fallbackListener != null) {
                                    fallbackListener.deliverContent(null);
                                }
                            } catch (Exception e1) {
                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                contentException.setInternalException(e1);
                                ReaderManager.getInstance().reportError(contentException);
                            }
                            return false;
                        }
                    };
                    loadImage(imageView, url, requestOptions, imageOptions, bitmap, listener);
                }
            }
        } catch (Exception e) {
            // Any exception while choosing the source is reported, and the caller is failed with
            // EXCEPTION. Because fallbackListener.failed runs, the fallback drawable is also
            // requested.
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
            if (fallbackListener != null) {
                try {
                    fallbackListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                } catch (Exception ex) {
                    ContentException contentException2 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    contentException2.setInternalException(ex);
                    ReaderManager.getInstance().reportError(contentException2);
                }
            }
        }
    }

    /**
     * No listener is passed, so a missing resource only yields null.
     */
    @Override
    public Drawable getDrawable(Context context, String drawableName) {
        return getDrawable(context, drawableName, null);
    }
    @Override
    public Drawable getDrawable(Context context, String drawableName, IContentManager.IContentListener<ByteContent> listener) {
        try {
            // getIdentifier returns 0 when no drawable of that name exists in the context's
            // package, so resourceId > 0 separates found from missing.
            int resourceId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
            if (resourceId > 0) {
                Drawable drawable = ContextCompat.getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                } else {
                    // With a listener, an id that resolves to no drawable is reported as
                    // INVALID_IMAGE and null is returned.
                    if (listener != null) {
                        listener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE, TAG));
                    }
                }
            } else {
                if (listener != null) {
                    listener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE, TAG));
                }
            }
        } catch (Exception e) {
            // An exception is reported, but the listener is not told. Null is returned in that
            // case too.
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return null;
    }

    /**
     * Same as the four-argument form with no listener.
     */
    @Override
    public void loadImage(ImageView imageView, String imagePath, ImageOptions imageOptions) {
        try {
            loadImage(imageView, imagePath, imageOptions, null);
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Default ImageOptions, with the caller's listener.
     */
    @Override
    public void loadImage(ImageView imageView, String imagePath, IContentManager.IContentListener<ByteContent> imageContentListener) {
        try {
            loadImage(imageView, imagePath, new ImageOptions(), imageContentListener);
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Fetches image bytes without a view. On the background thread it runs the same memory-cache,
     * download-cache and network order as view loads. A string that is not a valid url fails here
     * instead of being looked up as a drawable.
     */
    @Override
    public void downloadImage(Context context, String url, final IContentManager.IContentListener<ByteContent> imageContentListener) {
        try {
            // Default options, so useMemCache and checkForDownloaded take ImageOptions' default
            // values.
            ImageOptions imageOptions = new ImageOptions();
            Drawable fallbackDrawable = ContextCompat.getDrawable(mApplication, imageOptions.fallbackResource);

            final IContentManager.IContentListener fallbackListener = new IContentManager.IContentListener<ByteContent>() {
                @Override
                public void deliverContent(ByteContent content) {
                    try {
                        if (imageContentListener != null) {
                            imageContentListener.deliverContent(content);
                        }
                    } catch (Exception e) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                }

                @Override
                public void failed(ContentException cause) {
                    try {
                        if (imageContentListener != null) {
                            imageContentListener.failed(cause);
                        }
                    } catch (Exception e) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.getInstance().reportError(contentException);
                    }
                }
            };

            // Posted to the same HandlerThread as view loads, so it queues behind any already
            // posted.
            mHandler.post(() -> {
                try {
                    Bitmap memBitmap = null;
                    if (imageOptions.useMemCache) {
                        memBitmap = getBitmapFromMemCache(url);
                    }
                    if (memBitmap == null) {
                        IContentManager.IContentListener<ByteContent> contentListener = new IContentManager.IContentListener<ByteContent>() {
                            @Override
                            public void deliverContent(ByteContent content) {
                                try {
                                    if (content != null) {
                                        byte[] bytes = (byte[]) content.getContent();
                                        if (bytes != null) {
                                            if (imageContentListener != null) {
                                                imageContentListener.deliverContent(content);
                                            }
                                        } else {
                                            if (imageContentListener != null) {
                                                imageContentListener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE, TAG));
                                            }
                                        }
                                    } else {
                                        if (imageContentListener != null) {
                                            imageContentListener.failed(new ContentException(ContentException.Reason.INVALID_IMAGE, TAG));
                                        }
                                    }
                                } catch (Exception e) {
                                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    contentException.setInternalException(e);
                                    ReaderManager.getInstance().reportError(contentException);
                                    if (imageContentListener != null) {
                                        imageContentListener.failed(new ContentException(ContentException.Reason.UNKNOWN, TAG));
                                    }
                                }
                            }

                            @Override
                            public void failed(ContentException cause) {
                                try {
                                    // The failure is logged with the url and passed to the caller
                                    // unchanged.
                                    Log.e(TAG, "Failed to load image: " + url);
                                    if (imageContentListener != null) {
                                        imageContentListener.failed(cause);
                                    }
                                } catch (Exception e) {
                                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    contentException.setInternalException(e);
                                    ReaderManager.getInstance().reportError(contentException);
                                }
                            }
                        };
                        if (PSUtils.isValidUrl(url)) {
                            if (imageOptions.checkForDownloaded) {
                                // Mirrors the cache lookup in loadImageWithFallback, except in one
                                // case. An exception while reading the cached entry fails the
                                // caller and returns, instead of falling back to the network.
                                ICacheManager.CacheDaoListener cacheDaoListener = new ICacheManager.CacheDaoListener() {
                                    @Override
                                    public void failure(String reason) {
                                        try {
                                            mReaderManager.getContentManager().getImage(url, new ContentOptions(imageOptions), contentListener);
                                        } catch (Exception e) {
                                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                            contentException.setInternalException(e);
                                            ReaderManager.getInstance().reportError(contentException);
                                        }
                                    }

                                    @Override
                                    public void success(CachedObject cachedObject) {
                                        if (cachedObject != null) {
                                            try {
                                                // As in view loads, expired entries are fetched
                                                // again unless they came from a zip.
                                                if (cachedObject.isExpired() && !cachedObject.isFromZip()) {
                                                    mReaderManager.getContentManager().getImage(url, new ContentOptions(imageOptions), contentListener);
                                                    return;
                                                }
                                                cachedObject.setIsFromCache(true);
                                                if (cachedObject.data != null) {
                                                    ByteContent byteContent = new ByteContent(cachedObject);
                                                    contentListener.deliverContent(byteContent);
                                                    return;
                                                } else {
                                                    if (!TextUtils.isEmpty(cachedObject.getDirPath())) {
                                                        cachedObject.data = mReaderManager.getCacheManager().getCachedBytesFromDisk(cachedObject);
                                                        if (cachedObject.data != null) {
                                                            ByteContent byteContent = new ByteContent(cachedObject);
                                                            contentListener.deliverContent(byteContent);
                                                            return;
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                contentException.setInternalException(e);
                                                ReaderManager.getInstance().reportError(contentException);
                                                try {
                                                    if (imageContentListener != null) {
                                                        imageContentListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                                    }
                                                } catch (Exception ex) {
                                                    ContentException contentException2 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                    contentException2.setInternalException(ex);
                                                    ReaderManager.getInstance().reportError(contentException2);
                                                }
                                                return;
                                            }
                                        }
                                        // Reached for a null entry or for an entry whose bytes
                                        // could not be obtained.
                                        try {
                                            mReaderManager.getContentManager().getImage(url, new ContentOptions(imageOptions), contentListener);
                                        } catch (Exception e) {
                                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                            contentException.setInternalException(e);
                                            ReaderManager.getInstance().reportError(contentException);
                                        }
                                    }
                                };
                                mReaderManager.getCacheManager().getCachedObjectByUrl(url, cacheDaoListener);
                            } else {
                                mReaderManager.getContentManager().getImage(url, new ContentOptions(imageOptions), contentListener);
                            }
                        } else {
                            if (imageContentListener != null) {
                                // Any string that isn't a valid url fails here with an EXCEPTION
                                // reason wrapping an "Empty Image URL" message, whatever the
                                // string held.
                                imageContentListener.failed(new ContentException(ContentException.Reason.EXCEPTION,TAG, new Exception("Empty Image URL")));
                            }
                        }
                    } else {
                        // Memory-cache hit. The bitmap is re-encoded as PNG, which is lossless, so
                        // the quality of 100 has no effect. It is sent as a ByteContent built from
                        // raw bytes rather than from a CachedObject, so the bytes need not match
                        // the ones first downloaded.
                        try {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            memBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            byte[] bytes = stream.toByteArray();

                            ByteContent content = new ByteContent();
                            content.setContent(bytes);
                            if (imageContentListener != null) {
                                imageContentListener.deliverContent(content);
                            }
                        } catch (Exception ex) {
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(ex);
                            ReaderManager.getInstance().reportError(contentException);
                            if (imageContentListener != null) {
                                imageContentListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the posted work is reported and passed to the caller as
                    // EXCEPTION.
                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    contentException.setInternalException(e);
                    ReaderManager.getInstance().reportError(contentException);
                    if (imageContentListener != null) {
                        imageContentListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                }
            });
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void tint(ImageView imageView, int color) {
    }

    /**
     * Shared end point for every view load. The type of content picks the request: a byte[] is
     * optionally decrypted and capped to the screen size, a Bitmap or Drawable loads at its
     * original size, and anything else, including null, submits nothing. Both here and on the main
     * thread the context must not be destroyed and the view's tag must equal key.
     */
    private void loadImage(final ImageView imageView, final String key, final RequestOptions requestOptions, final ImageOptions imageOptions, final Object content, final RequestListener<?> listener) {
        try {
            final Context context = imageView.getContext();
            if (!PSUtils.isDestroyed(context) && checkTag(imageView, key)) {

                // The constructor's defaults are set on the RequestManager for this context first.
                // Then this call's placeholder, fallback and error options are applied over them.
                final RequestManager glideRequests = Glide.with(context).setDefaultRequestOptions(mDefaultRequestOptions).applyDefaultRequestOptions(requestOptions);
                RequestBuilder request = null;

                // Load bitmap or drawable
                if (content instanceof byte[]) {
                    byte[] bytes = (byte[]) content;

                    if (imageOptions != null && imageOptions.isEncrypted) {
                        // For encrypted content the page guid is parsed from key and used to look
                        // up the decryption key, so key must be the content uri that identifies
                        // the page.
                        String pageUuid = PSEncryptionManager.getPageGuidFromUri(key);
                        byte[] decryptionKey = PSEncryptionManager.getDecryptionKey(pageUuid);
                        bytes = mReaderManager.getEncryptionManager().decryptImage(bytes, decryptionKey);
                    }

                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    // Only the dimensions are read, so no pixel memory is allocated. If the bytes
                    // cannot be decoded, outWidth and outHeight are -1. The size check below then
                    // logs the error, submits no request and reports the failure to the listener.
                    bitmapOptions.inJustDecodeBounds = true;
                    // bytes.length is read after decryption, so bounds are measured on the
                    // decrypted data.
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bitmapOptions);

                    int originalWidth = bitmapOptions.outWidth;
                    int originalHeight = bitmapOptions.outHeight;
                    int desiredWidth;
                    int desiredHeight;

                    // Scales down only when the image reaches the screen size in either dimension,
                    // fitting it inside the screen with its aspect ratio kept. The smaller
                    // screen-to-image ratio picks the limiting side. With a screen size of {1080,
                    // 1920}, a 2160x1920 image gives ratios 0.5 and 1.0, so the result is
                    // 1080x960. An 800x3840 image gives 1.35 and 0.5, so the result is 400x1920.
                    if (originalWidth >= mScreenSize[0] || originalHeight >= mScreenSize[1]) {
                        if (((float) mScreenSize[0] / originalWidth <= (float) mScreenSize[1] / originalHeight)) {
                            desiredWidth = mScreenSize[0];
                            desiredHeight = (int) Math.round((originalHeight / ((double) originalWidth)) * desiredWidth);
                        } else {
                            desiredHeight = mScreenSize[1];
                            desiredWidth = (int) Math.round((originalWidth / ((double) originalHeight)) * desiredHeight);
                        }
                    } else {
                        // Images smaller than the screen in both dimensions keep their decoded
                        // size.
                        desiredWidth = originalWidth;
                        desiredHeight = originalHeight;
                    }

                    if (desiredWidth > 0 && desiredHeight > 0) {
                        // override is given the computed size, so Glide decodes no larger than
                        // needed for this screen.
                        request = glideRequests.asBitmap().addListener((RequestListener<Bitmap>) listener).load(bytes).override(desiredWidth, desiredHeight);
                    } else {
                        Log.e(TAG, "loadImage - bitmap width: " + desiredWidth + " height: " + desiredHeight);
                        // The failure is reported synchronously on this thread, with key as the
                        // model and no target.
                        if (listener != null) {
                            ((RequestListener<Bitmap>) listener).onLoadFailed(new GlideException("Image bounds could not be decoded"), key, null, false);
                        }
                    }
                } else if (content instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) content;
                    // A recycled bitmap submits nothing, and no listener is called.
                    if (!bitmap.isRecycled()) {
                        // Bitmaps and drawables are not capped to the screen size.
                        request = glideRequests.asBitmap().addListener((RequestListener<Bitmap>) listener).load(bitmap).override(Target.SIZE_ORIGINAL);
                    }
                } else if (content instanceof Drawable) {
                    Drawable drawable = (Drawable) content;
                    request = glideRequests.asDrawable().addListener((RequestListener<Drawable>) listener).load(drawable).override(Target.SIZE_ORIGINAL);
                }

                // Submit request
                if (request != null) {
                    // AT_LEAST downsampling keeps both decoded dimensions at or above the override
                    // size. The fade-in transition applies to every submitted request.
                    final RequestBuilder finalRequest = ((RequestBuilder) request
                            .downsample(DownsampleStrategy.AT_LEAST))
                            .transition(GenericTransitionOptions.with(android.R.anim.fade_in));

                    // into must run on the main thread. The checks are repeated there because the
                    // view can be rebound to another url, or its activity destroyed, between
                    // building the request and this post running.
                    mUiHandler.post(() -> {
                        try {
                            if (!PSUtils.isDestroyed(context) && checkTag(imageView, key)) {
                                finalRequest.into(imageView);
                            }
                        } catch (Exception e) {
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(e);
                            ReaderManager.getInstance().reportError(contentException);
                        }
                    });
                }
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * The check and the put run under one lock on the cache, so of two concurrent adds for the
     * same key the first stays. This method never replaces an existing entry.
     */
    public void addToMemCache(String key, Bitmap bitmap) {
        try {
            synchronized (mMemCache) {
                if (getBitmapFromMemCache(key) == null) {
                    mMemCache.put(key, bitmap);
                }
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * LruCache.get is thread-safe and marks a hit as most recently used. It returns null on a
     * miss.
     */
    public Bitmap getBitmapFromMemCache(String key) {
        return mMemCache.get(key);
    }

    /**
     * True only when the view's R.id.tag_imageUrl tag equals key. A missing tag, a different tag
     * or an exception while reading it all return false, and callers then drop the work. A view
     * must therefore carry the url as this tag before a load is started.
     */
    public boolean checkTag(View view, String key) {
        try {
            Object tagObject = view.getTag(R.id.tag_imageUrl);
            if (tagObject != null) {
                if (tagObject.equals(key)) {
                    return true;
                } else {
                    Log.e(TAG, "Tag does not match: " + key);
                }
            } else {
                Log.e(TAG, "Missing tag on image, expected: " + key);
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return false;
    }

}
