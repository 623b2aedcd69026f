/*
 * Builds and cleans up paths under a PaperStand folder in the app's private files directory, which
 * has .archive, .cache and .img_cache subfolders. Each path getter creates its folder on demand
 * through ensureDirectory before returning it, so the returned path exists and ends with a slash.
 * The deletion helpers remove either one archive folder tree or one cached PNG.
 */
package app.herald;

import android.content.Context;

import java.io.File;

public class CacheDirs {

	private static void ensureDirectory(String path) {
		File dir = new File(path);
		if (!dir.exists() || !dir.isDirectory()) {
			dir.mkdirs();
		}
	}



	public static void deleteArchive(Context context, String archivePath) {
		// archivePath is appended directly to the archive folder, so it names a subfolder relative
		// to that folder.
		String archiveFilePath = getArchiveDir(context) + archivePath + "/";

		File archiveFile = new File(archiveFilePath);

		if (archiveFile.exists()) {
			deleteRecursively(archiveFile);
		}

	}

	public static void deleteImage(Context context, String Url) {
		// The cached file name is Url plus .png, used exactly as given.
		String imageFilePath = getImageCacheDir(context) + Url + ".png";

		File imageFile = new File(imageFilePath);

		if (imageFile.exists()) {
			imageFile.delete();
		}

	}

	private static void deleteRecursively(File file) {
		if (file.isDirectory()) {
			// Children are deleted first because File.delete removes a directory only when it is
			// empty.
			for (File child : file.listFiles()) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}

	public static String getArchiveDir(Context context) {
		return getSubDir(context, ".archive");
	}

	public static String getArchiveDbPath(Context context, String hash) {
		// Each archive has a folder named by its hash with hash.sqlite inside. For example, hash
		// abc gives .archive/abc/abc.sqlite under the base folder.
		return getArchiveDir(context) + hash + "/" + hash + ".sqlite";
	}

	public static String getCacheDir(Context context) {
		return getSubDir(context, ".cache");
	}

	private static String getImageCacheDir(Context context) {
		return getSubDir(context, ".img_cache");
	}

	private static String getSubDir(Context context, String subDir) {
		String dir = getBaseDir(context) + subDir + '/';
		ensureDirectory(dir);
		return dir;
	}

	private static String getBaseDir(Context context) {
		String home = context.getFilesDir().getAbsolutePath();
		String dir = home + "/PaperStand/";

		ensureDirectory(dir);
		return dir;
	}
}
