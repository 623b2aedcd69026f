/*
 * Answers two questions about the active network and the user's Wi-Fi-only preference: whether a
 * download may go ahead now, and whether it is blocked only because the connection is mobile data.
 * Both methods share one PrefsStore, created lazily from the first context passed in. Unlike
 * DownloadPermissionTask, only fully connected networks count.
 */
package app.herald;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.base.PrefsStore;

public class NetworkPolicy {
	/**
	 * Once created, it is kept for the life of the process.
	 */
	private static PrefsStore settings;

	public static boolean isDownloadAllowed(Context context) {

		if (settings == null) {
			settings = new PrefsStore(context);
		}

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		boolean isAllowed = false;

		if (networkInfo != null) {
			boolean isWifi = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
			boolean isMobile = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
			// isConnected leaves out networks that are still connecting.
			boolean isConnected = networkInfo.isConnected();
			boolean isDownloadAllowed = !settings.getBoolean("Allow download on Wi-Fi only", true);


			// Mobile with the preference off gives true, and mobile with the preference on (the
			// default) gives false. Wi-Fi gives true. Any other type, or no active network, gives
			// false.
			if (isMobile && isDownloadAllowed && isConnected) {
				isAllowed = true;
			} else if (isWifi && isConnected) {
				isAllowed = true;
			}
		}
		return isAllowed;
	}

	// True when connected over mobile data while downloads are restricted to Wi-Fi
	public static boolean isMobileDownloadBlocked(Context context) {
		boolean isBlocked = false;
		if (settings == null) {
			settings = new PrefsStore(context);
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		if (networkInfo != null) {
			boolean isMobile = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
			boolean isConnected = networkInfo.isConnected();
			boolean isDownloadAllowed = !settings.getBoolean("Allow download on Wi-Fi only", true);
			// With the default preference, a connected mobile network gives true. Wi-Fi, other
			// types or no network give false.
			if (isMobile && !isDownloadAllowed && isConnected) {
				isBlocked = true;
			}
		}
		return isBlocked;
	}
}
