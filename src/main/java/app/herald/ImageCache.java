/*
 * Downloads remote images with Picasso and writes them as JPEG files into a .img_cache folder
 * under the app's files directory. Each file is named by the last path segment of its URL, and the
 * lookups use the same naming, so a cached file can be found later by its original URL. The save
 * step reads the static context that loadImage sets, so loadImage must run before any save.
 */
package app.herald;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import config.AppConfig2;

public class ImageCache {
	/**
	 * Set by loadImage and shared by all pending downloads, so the context from the most recent
	 * call is the one used.
	 */
	static Context appContext;

	private static Target createImageCallback(final String fileName) {
		return new Target() {

			@Override
			public void onPrepareLoad(Drawable arg0) {
			}

			@Override
			public void onBitmapLoaded(final Bitmap bmp, Picasso.LoadedFrom res) {
				// The compression and disk write run on a new thread so that they stay off the
				// thread delivering the callback.
				new Thread(() -> saveBitmap(fileName, bmp)).start();
			}

			private void saveBitmap(String fileName, Bitmap bmp) {
				File dir = new File(
						appContext.getFilesDir().getAbsolutePath() + "/" + AppConfig2.appFolder
								+ "/.img_cache");
				FileOutputStream out;
				try {
					if (!dir.exists()) {
						dir.mkdirs();
					}
					File file = new File(dir.getAbsolutePath(), fileName);
					file.createNewFile();
					out = new FileOutputStream(file);
					// The image is always stored as JPEG at quality 80, whatever its source format
					// or file extension.
					bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
					out.flush();
					out.close();
				} catch (IOException e) {
					Log.e("IOException", e.getLocalizedMessage());
				}
			}

			@Override
			public void onBitmapFailed(Exception e, Drawable arg0) {
			}

		};
	}

	public static boolean hasCachedImage(Context context, String url) {
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		File dir = new File(context.getFilesDir().getAbsolutePath()
				+ "/" + AppConfig2.appFolder + "/.img_cache");
		try {
			if (!dir.exists()) {
				return false;
			} else {
				File list[] = dir.listFiles();
				// Compares exact file names one by one. Any exception is logged and treated as not
				// cached.
				for (File f : list) {
					if (f.getName().equals(fileName)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Log.e("Exception", e.getLocalizedMessage());
		}
		return false;
	}

	/**
	 * Performs the same lookup as hasCachedImage but returns the matching file, or null when there
	 * is none.
	 */
	public static File findCachedImage(Context context, String url) {
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		File dir = new File(context.getFilesDir().getAbsolutePath() + "/" + AppConfig2.appFolder +
				"/.img_cache");
		try {
			if (!dir.exists()) {
				return null;
			} else {
				for (File f : dir.listFiles()) {
					if (f.getName().equals(fileName)) {
						return f;
					}
				}
			}
		} catch (Exception e) {
			Log.e("Exception", e.getLocalizedMessage());
		}
		return null;
	}
	public static void loadImage(Context context, String url) {
		appContext = context;
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		// Asynchronous: the method returns before the image is downloaded or saved.
		Picasso.get().load(url).into(createImageCallback(fileName));
	}


}
