/*
 * Decides on a background thread whether a download may start, based on the active network and the
 * Wi-Fi-only preference, and returns the answer as the task result. The rule matches
 * NetworkPolicy.isDownloadAllowed, except that a network still connecting counts as connected
 * here. The Boolean parameters are not read.
 */
package app.herald;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import app.base.PrefsStore;

public class DownloadPermissionTask extends AsyncTask<Boolean, Void, Boolean> {
	private Context context;
	private PrefsStore settings;

	public DownloadPermissionTask(Context context) {
		this.context = context;
		settings = new PrefsStore(context);
	}
	@Override
	protected Boolean doInBackground(Boolean... params) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		boolean isAllowed = false;

		if (networkInfo != null) {
			boolean isWifi = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
			boolean isMobile = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
			boolean isConnected = networkInfo.isConnectedOrConnecting();
			// The preference defaults to true, so mobile downloads are refused unless the user has
			// turned the Wi-Fi-only setting off.
			boolean isDownloadAllowed = !settings.getBoolean("Allow download on Wi-Fi only", true);


			if (isMobile && isDownloadAllowed && isConnected) {
				isAllowed = true;
			} else if (isWifi && isConnected) {
				isAllowed = true;
			}
		}
		return isAllowed;
	}
}
