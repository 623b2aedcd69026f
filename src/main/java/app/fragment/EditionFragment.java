/*
 * Abstract fragment that, when attached, uses the static editionId to pick one edition's server
 * address and name, writes them and the stored sign-in values into the static AppConfig2 fields,
 * and passes them to the ApiSession. In onCreate it binds to the news service. Once the service
 * reports available items, on connection, on resume or on matching broadcasts, it notifies the
 * registered UpdateListeners. ActionReceiver turns each broadcast action and its refresh flag into
 * a listener call, a feed fetch plus the subclass's onAutoUpdate hook, or an alert dialog.
 * editionId must be set before onAttach runs, because the switch reads it only there.
 */
package app.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinor.smedia_sdk.R;

import java.util.Calendar;

import session.ApiSession;
import app.base.BaseFragment2;
import app.base.Constants;
import app.base.PrefsStore;
import config.AppConfig2;
import app.herald.NetworkPolicy;
import service.DownloadService;
import service.NewsMagService;

/**
 * Subclasses must implement onAutoUpdate, which runs each time the auto-update alarm broadcast
 * arrives.
 */
public abstract class EditionFragment extends BaseFragment2 {

    /**
     * Callbacks fired when the bound service has items; within this class onStateChanged is only
     * ever called with false.
     */
    public interface UpdateListener {
        void onIssuesRefreshed();
        void onStateChanged(boolean isWaitingForDownloadImage);
    }

    /**
     * Static, so every instance and every later attach shares it; 1001 to 1011 each select one
     * configuration in onAttach, and any other value leaves AppConfig2 unchanged.
     */
    public static int editionId = 1001;
    public static String statusText = "";
    /** The edition's name, as the reader shows it (set with the edition in onAttach). */
    public static String publication = "";
    /**
     * Holds the result of bindService, so onDestroyView unbinds only when the bind request was
     * accepted.
     */
    private boolean serviceBound;
    protected DownloadService newsService;

    /**
     * Static copy of the bound service, readable without a fragment instance; getSharedService
     * returns null until some instance has connected.
     */
    protected static DownloadService sharedService;

    public static DownloadService getSharedService() {
        return sharedService;
    }

    /**
     * The service reference comes from the local binder, and listeners are notified right away if
     * items already exist, so they need not wait for the next broadcast or resume.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {

            DownloadService.LocalBinder localBinder = (DownloadService.LocalBinder)binder;
            newsService = localBinder.getService();
            sharedService = localBinder.getService();

            if (newsService.getAvailableItems() != null && newsService.getAvailableItems().size() > 0) {
                refreshIfReady();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the instance reference is cleared; sharedService keeps the last connected
            // service.
            newsService = null;
        }
    };

    Context appContext;
    Activity activity;
    protected abstract void onAutoUpdate();

    /**
     * Each configure method overwrites the same two static AppConfig2 fields, so the last call
     * wins; they are called only from the switch in onAttach.
     */
    private void configureNorthStar(){
        AppConfig2.baseUrl =  "https://northstar.example/northstar/ipad/2.0/";
        AppConfig2.editionName = "NorthStar";
    }

    private void configureEastGazette(){
        AppConfig2.baseUrl =  "https://eastgazette.example/eastgazette/ipad/2.0/";
        AppConfig2.editionName = "EastGazette";
    }

    private void configureWestChronicle() {
        AppConfig2.baseUrl =  "https://westchronicle.example/westchronicle/ipad/2.0/";
        AppConfig2.editionName = "WestChronicle";
    }
    private void configureSouthRecord() {
        AppConfig2.baseUrl =  "https://southrecord.example/southrecord/ipad/2.0/";
        AppConfig2.editionName = "SouthRecord";
    }

    private void configureBayJournal() {
        AppConfig2.baseUrl =  "https://bayjournal.example/bayjournal/ipad/4.0/";
        AppConfig2.editionName = "BayJournal";
    }

    private void configureRiverTribune() {
        AppConfig2.baseUrl =  "https://rivertribune.example/rivertribune/ipad/4.0/";
        AppConfig2.editionName = "RiverTribune";
    }

    private void configureHarbourPress() {
        AppConfig2.baseUrl =  "https://harbourpress.example/harbourpress/ipad/4.0/";
        AppConfig2.editionName = "HarbourPress";
    }

    private void configureValleyDispatch() {
        AppConfig2.baseUrl =  "https://valleydispatch.example/valleydispatch/ipad/4.0/";
        AppConfig2.editionName = "ValleyDispatch";
    }

    private void configureHillObserver() {
        AppConfig2.baseUrl =  "https://hillobserver.example/hillobserver/ipad/4.0/";
        AppConfig2.editionName = "HillObserver";
    }

    private void configureLakeSentinel() {
        AppConfig2.baseUrl =  "https://lakesentinel.example/lakesentinel/ipad/4.0/";
        AppConfig2.editionName = "LakeSentinel";
    }

    private void configurePlainsLedger() {
        AppConfig2.baseUrl =  "https://plainsledger.example/plainsledger/ipad/4.0/";
        AppConfig2.editionName = "PlainsLedger";
    }


    /**
     * Does nothing when the service is unbound or reports no items. Otherwise the primary listener
     * gets both callbacks and the secondary only onIssuesRefreshed. Any exception, including a
     * NullPointerException when getAvailableItems returns null, is caught and printed rather than
     * thrown to the caller.
     */
    private void refreshIfReady() {
        if (newsService == null){
            return;
        }
        try {
            if(newsService.getAvailableItems().size() > 0){

                if (primaryListener != null) {
                    primaryListener.onIssuesRefreshed();
                    primaryListener.onStateChanged(false);
                }

                if(secondaryListener != null) {
                    Log.d("FragmentHandler", "yolo");
                    secondaryListener.onIssuesRefreshed();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not running; onServiceConnected arrives later
     * and asynchronously, so newsService is still null straight after this call.
     */
    private void bindNewsService() {

        Intent intent = new Intent(activity, NewsMagService.class);
        // Bind to the news service
        serviceBound = activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

    }

    // Broadcast signals
    public class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing refreshAction extra counts as true. Example: a download action with the
            // extra false calls refreshIfReady, but with the extra true or missing it notifies
            // only the secondary listener. A refresh or notification action with the extra false
            // matches no branch and reaches the alert at the end.
            if(intent.getAction().compareTo(getString(R.string.smedia_broadcast_refresh)) == 0 && intent.getBooleanExtra(Constants.refreshAction, true)){
                refreshIfReady();
            } else if (intent.getAction().compareTo(getString(R.string.smedia_broadcast_download)) == 0 && !intent.getBooleanExtra(Constants.refreshAction, true)){
                refreshIfReady();
            } else if (intent.getAction().compareTo(getString(R.string.smedia_broadcast_download)) == 0 && intent.getBooleanExtra(Constants.refreshAction, true)){
                notifySecondaryListener();
            } else if (intent.getAction().compareTo(getString(R.string.smedia_broadcast_notification)) == 0 && intent.getBooleanExtra(Constants.refreshAction, true)) {
                if (primaryListener != null){primaryListener.onStateChanged(false);}
            } else if (intent.getAction().compareTo("ALARM_FROM_AUTO_UPDATE") == 0){
                if (newsService != null) {
                    newsService.fetchFeeds();
                }
                onAutoUpdate();
            }else {

                // Reached by every action not matched above, so it serves as the error path; the
                // message depends on whether mobile-data downloads are blocked.
                if (NetworkPolicy.isMobileDownloadBlocked(context)) {
                    showAlert("Download Using Your Mobile Data", "\nCurrently, you're not connected to Wi-Fi. If you want to proceed with the download using your internet connection without Wi-Fi, please go to Settings > Downloads and turn off \"Allow download on Wi-Fi only\"");

                }else {
                    showAlert("Not Available", "Unable to connect to the Android edition server. Please check your internet connection");
                }

            }
        }
    }

    /**
     * Each slot holds one listener, and a setter call replaces the previous one.
     */
    private UpdateListener primaryListener;
    private UpdateListener secondaryListener;

    public void notifySecondaryListener() {
        if(secondaryListener != null) secondaryListener.onIssuesRefreshed();
    }

    public void setSecondaryListener(UpdateListener secondaryListener) {
        this.secondaryListener = secondaryListener;
    }

    public void setPrimaryListener(UpdateListener primaryListener) {
        this.primaryListener = primaryListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.appContext = context;
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException here.
        activity = (Activity) context;

        PrefsStore prefs = new PrefsStore(context);

        // A stored value that is empty is replaced by a default before it is copied into
        // AppConfig2; the password below follows the same rule.
        if (prefs.getString("email").equals("")) {
            AppConfig2.email = "reader@example";
        }else{
            AppConfig2.email = prefs.getString("email");
        }

        if (prefs.getString("password").equals("")) {
            AppConfig2.password = "PASSWORD_PLACEHOLDER";
        }else{
            AppConfig2.password = prefs.getString("password");
        }

        // There is no default case, so for an unknown id, publication and ApiSession receive
        // whatever AppConfig2 held from an earlier attach.
        switch(editionId){
            case 1001:  configureNorthStar();break;
            case 1002:  configureEastGazette();break;
            case 1003:  configureWestChronicle();break;
            case 1004:  configureSouthRecord();break;
            case 1005:  configureBayJournal();break;
            case 1006:  configureRiverTribune();break;
            case 1007:  configureHarbourPress();break;
            case 1008:  configureValleyDispatch();break;
            case 1009:  configureHillObserver();break;
            case 1010:  configureLakeSentinel();break;
            case 1011:  configurePlainsLedger();break;
        }

        publication = AppConfig2.editionName;
        // The session gets the same address and name chosen above, so requests go to the selected
        // edition's server.
        ApiSession.getInstance(getContext()).setBaseUrl(AppConfig2.baseUrl);
        ApiSession.getInstance(getContext()).setEditionName(AppConfig2.editionName);

        AppConfig2.defaultEmail = "reader@example";
        AppConfig2.copyright =  String.format(getResources().getString(R.string.smedia_text_copyright) + " " +  Calendar.getInstance().get(Calendar.YEAR)) + " " + getResources().getString(R.string.copy_right_text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding starts here and is released in onDestroyView; the receivers are separate
        // ActionReceiver instances that share the dispatch logic.
        bindNewsService();
        refreshReceiver = new ActionReceiver();
        downloadReceiver = new ActionReceiver();
        errorReceiver = new ActionReceiver();
        notificationReceiver = new ActionReceiver();
        prefs = new PrefsStore(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unbind from the service
        if (serviceBound) {
            // Clearing the flag keeps a second onDestroyView from unbinding twice.
            activity.unbindService(serviceConnection);
            serviceBound = false;
        }

        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean granted = true;
        // Only request code 1 is checked; for any other code, or an empty grantResults array,
        // granted stays true and no alert is shown.
        if (requestCode == 1) {
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
        }

        if (!granted){
            String appName;
            // Only ids 1001 to 1005 have a display name here; 1006 to 1011 fall back to the
            // generic wording.
            switch (editionId){
                case 1001:  appName = "the North Star";break;
                case 1002:  appName = "The East Gazette";break;
                case 1003:  appName = "The West Chronicle";break;
                case 1004:  appName = "The South Record";break;
                case 1005:  appName = "The Bay Journal";break;
                default: appName = "this app";
            }
            showAlert("Storage Permission Denied", "To view Today's Paper this app requires permission to download files to your device.\nAllow "+appName+" to access photos, media and files on your device.");
        }
    }

    @Override
    public void onResume() {
        // Picks up items that arrived while the fragment was not resumed, as long as the service
        // is already bound.
        refreshIfReady();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
