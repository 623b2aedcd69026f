/*
 * Wraps the Nielsen AppSdk behind a lazily created shared instance. initialize builds the SDK
 * config and creates the SDK, once only. trackAsset sends static page metadata, first retrying
 * initialization with values saved by an earlier initialize call. getVersion and setAssetId call
 * the SDK without a null check, so they need a prior successful initialize.
 */
package app.prefs;

import android.content.Context;
import android.util.Log;

import com.nielsen.app.sdk.AppSdk;
import com.nielsen.app.sdk.IAppNotifier;

import org.json.JSONException;
import org.json.JSONObject;

public class NielsenTracker {
    static NielsenTracker instance = null;
    private AppSdk sdk;
    private Context context;
    private String appId;
    private String appName;
    private String appVersion;

    public NielsenTracker(Context context) {
        this.context = context;
    }
    /**
     * The context passed on the first call is kept; later calls return the same instance and
     * ignore their own context. No locking is used.
     */
    public static NielsenTracker getInstance(Context context) {
        if (instance == null)
            instance = new NielsenTracker(context);
        return instance;
    }

    /**
     * SDK events are only logged at debug level.
     */
    IAppNotifier listener = new IAppNotifier() {
        @Override
        public void onAppSdkEvent(long l, int i, String s) {
            Log.d("Nielsen", "onAppSdkEvent " +
                    "l: " + l + ", " +
                    "i: " + i + ", " +
                    "s: " + s);
        }
    };

    /**
     * For example, productName News and name Home give section "News - App" and segB "News -
     * Home". A JSON error is logged and the partly filled object is returned.
     */
    private JSONObject buildMetadata(String assetId, String productName, String name) {
        final JSONObject metadataObj = new JSONObject();
        try {
            metadataObj.put("type", "static");
            metadataObj.put("assetid", assetId);
            metadataObj.put("section", productName + " - App");
            metadataObj.put("segA", productName  +" - android App");
            metadataObj.put("segB", productName + " - " +name);
        } catch (JSONException e) {
            Log.e("Nielsen", " JSON exception has occured while creating the loadMetadata JSON : " + e);
        }
        return metadataObj;
    }

    public void initialize(String appId, String appName, String appVersion) {

        // A second call after the SDK exists does nothing, even with different values.
        if (sdk != null)
            return ;

        JSONObject myConfig ;
        try {
            JSONObject appConfig = new JSONObject()
                    .put("appid", appId)
                    .put("appname", appName)
                    .put("appversion", appVersion)
                    .put("sfcode", "dcr")
                    .put("nol_devdebug", "DEBUG");
                    Log.i("Nielsen", "SDK will be initialized with config:\n"
                    + appConfig.toString(2));
            myConfig = appConfig;
        } catch (Exception e) {
            Log.e("Nielsen", "Couldn't prepare JSONObject for config", e);
            return ;
        }

        // These are saved before the SDK is built, so trackAsset can retry with them if the
        // constructor below throws.
        this.appId = appId;
        this.appName = appName;
        this.appVersion = appVersion;

        sdk = new AppSdk(context, myConfig, listener);
    }

    public String getVersion() {
        return sdk.getMeterVersion();
    }

    public boolean isInitialized() {
        return sdk != null;
    }

    public void trackAsset(String assetId, String productName, String name) {

        if (sdk == null ) {
            if (appId != null && appName != null && appVersion != null) {
                initialize(appId, appName, appVersion);
            }
        }

        if (sdk != null)
            sdk.loadMetadata(buildMetadata(assetId, productName, name));
    }

    public void setAssetId(String id) {
        sdk.sendID3(id);
    }

}
