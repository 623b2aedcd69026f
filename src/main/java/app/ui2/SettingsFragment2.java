/*
 * Builds the settings screen. Each row either goes to the host activity through
 * SettingsSectionListener.onAboutLinkClicked with an AboutLink value, or is handled here by
 * opening a URL, the Play Store, the tutorial or LoginActivity. The host must implement the
 * listener. onAttach casts to it and also forwards a pendingSection given to newInstance, so a
 * caller can open a subsection right away. Sign-in state comes from AuthAPI tokens and is pushed
 * into the data binding. The remote SollaRio flag decides whether the paper-download and highlight
 * rows appear; when it is off, an AdManager supplies the highlight settings that the switch edits.
 */
package app.ui2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.analytics.AnalyticsHelper.AnalyticsEvent;
import app.binding.SettingsFragmentBinding;
import app.highlight.AdManager;
import app.prefs.UserState;
import com.sylavel.android_analytics.Analytics;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.handset.LoginActivity;
import com.sylavel.handset.OnboardingActivity;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.utils.links.AboutLink;
import com.dorvinor.newspaper.cairnspost.R;

import pdf.render.SettingInfo;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SettingsFragment2#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SettingsFragment2 extends Fragment implements CompoundButton.OnCheckedChangeListener {





    public interface SettingsSectionListener {
        void onAboutLinkClicked(AboutLink section);
    }

    /**
     * Set in onAttach and cleared in onDetach; the row handlers call it directly.
     */
    private SettingsFragment2.SettingsSectionListener listener;
    private TextView mTextSizeView;
    private View mFeedbackView;
    private View mMyAccountView;
    private View mAboutView;
    private View mSubscribeView;
    private View mNotificationView;
    private View mFaqView;
    private View mTutorialView;
    private View mRateUsView;
    private View signInView;
    private Switch highlightSwitch;
    /**
     * Created only when SollaRio is off, in onCreate or later in onViewCreated.
     */
    private AdManager highlightFactory;
    private SettingInfo highlightSettings;
    /**
     * Section to open as soon as the fragment attaches; null once it has been forwarded.
     */
    private AboutLink pendingSection;
    public SettingsFragmentBinding binding;
    private AuthAPI authManager;

    private void onPaperDownloadClicked(View view) {
        listener.onAboutLinkClicked(AboutLink.PAPER_DOWNLOAD);
    }


    private void onFaqClicked(View view) {
        listener.onAboutLinkClicked(AboutLink.FAQ);
    }

    private void onTermsClicked(View view) {
        listener.onAboutLinkClicked(AboutLink.TERMS);
    }

    private void onNotificationClicked(View view) {
        listener.onAboutLinkClicked(AboutLink.NOTIFICATION);
    }

    private void onFontSizeClicked(View view) {
        listener.onAboutLinkClicked(AboutLink.FONT_SIZE);
    }

    /**
     * The subscribe URL comes from remote config, and the upgrade click is logged before the
     * browser is launched, so it is recorded even when no browser can open it.
     */
    private void onSubscribeClicked(View view) {
        AppConfig appConfig = RemoteConfig.getInstance(getActivity()).get(AppConfig.class);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appConfig.getSubscribe()));
        Analytics.getInstance().logEvent(getContext(), getContext().getString(R.string.analytics_brand_name),
                getContext().getString(R.string.analytics_site_name),
                AnalyticsEvent.USER_CLICKED_UPGRADE.getValue(),
                null,
                null,
                null);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), getString(R.string.open_browser_error_msg), Toast.LENGTH_LONG).show();
        }
    }

    private void onAboutClicked(View view) {
        listener.onAboutLinkClicked(AboutLink.ABOUT);
    }

    /**
     * The contact URL comes from remote config and is opened through openUrl.
     */
    private void onFeedbackClicked(View view) {
        AppConfig appConfig = RemoteConfig.getInstance(getActivity()).get(AppConfig.class);
        openUrl(appConfig.getContactUsURL());
    }

    private void onMyAccountClicked(View view) {
        openUrl(getString(R.string.my_account_url));
    }

    private void onRateUsClicked(View view) {
        openPlayStore();
    }


    /**
     * Logs the tap, then starts OnboardingActivity from the intent built by createIntent with true
     * as its second argument.
     */
    private void onViewTutorialClicked(View view) {
        Analytics.getInstance().logEvent(getContext().getApplicationContext(), getContext().getString(R.string.analytics_brand_name),
                getContext().getString(R.string.analytics_site_name),
                AnalyticsEvent.TAPPED_VIEW_TUTORIAL.getValue(),
                null,
                null,
                null);
        startActivity(OnboardingActivity.createIntent(getContext(), true));
    }


    public static SettingsFragment2 newInstance(AboutLink link) {
        SettingsFragment2 fragment = new SettingsFragment2();
        fragment.pendingSection = link;
        return fragment;
    }

    /**
     * Reads the remote newsSdk.useSollaRio flag. When it is true, paper-download and highlight
     * settings are hidden and no AdManager is created.
     */
    private boolean isSollaRioEnabled() {
        RemoteConfig remoteConfig = RemoteConfig.getInstance(requireContext());
        AppConfig appConfig = (AppConfig) remoteConfig.getConfig();
        return appConfig.newsSdk.useSollaRio;
    }


    /**
     * Only a missing handler is caught; the user then sees a toast and the stack trace is printed.
     */
    public void openUrl(String url) {
        try {
            Uri webpage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), getString(R.string.open_browser_error_msg), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    void openPlayStore() {
        // NO_HISTORY keeps the store out of the back stack once the user leaves it, and
        // MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate task in recents rather than
        // inside this app's task.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT;

        Uri marketUri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        marketIntent.addFlags(flags);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            // Falls back to the web listing when no app handles the market: scheme.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + getActivity().getPackageName())));
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (SettingsFragment2.SettingsSectionListener) activity;
            // pendingSection is forwarded once and then cleared, so reattaching to a new activity
            // after a configuration change does not forward it again.
            if (listener != null && pendingSection != null) {
                listener.onAboutLinkClicked(pendingSection);
                pendingSection = null;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the highlight switch uses this listener. It is wired only when SollaRio is off,
        // which is also the only case where highlightSettings exists.
        if (buttonView == highlightSwitch) {
            highlightSettings.setHighlightingEnabled(isChecked);
            highlightSettings.notifyStateChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same SollaRio check guards the highlight switch in onViewCreated, which creates
        // highlightSettings itself if it was not set here.
        if (!isSollaRioEnabled()) {
            highlightFactory = new AdManager(getContext());
            highlightSettings = highlightFactory.getSettings();
        }
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Token state sets the row labels: an access token means logged in, and a refresh token
        // means subscriber.
        authManager = AuthAPI.getInstanceFor(getContext());
        binding = SettingsFragmentBinding.inflate(inflater, container, false);
        binding.setLoggedIn(authManager.hasAccessToken());
        binding.setSubscriber(authManager.hasRefreshToken());
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the retained fragment keeps no reference to the old activity between
        // attachments.
        listener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle(getString(R.string.drawer_menu_settings));
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        signInView = view.findViewById(R.id.sign_in);
        signInView.setOnClickListener(v -> {
            // When the binding reports enabled, the row signs out. Tokens are discarded, both
            // binding flags and UserState are cleared, and the activity's result is set to
            // RESULT_OK if it is still running, so whoever started it for a result receives that.
            if (binding.isEnabled()) {
                authManager.logoutAndDiscard(getContext());
                binding.setLoggedIn(false);
                binding.setSubscriber(false);
                UserState.setLoggedIn(false);
                Activity activity1 = getActivity();
                if (activity1 != null && !activity1.isFinishing()) {
                    activity1.setResult(Activity.RESULT_OK);

                }
            } else {
                // Started from the activity rather than the fragment, so the login result with
                // request code 1 arrives in the activity's onActivityResult.
                Intent intent = new Intent(getContext(), LoginActivity.class);
                getActivity().startActivityForResult(intent, 1);
            }

        });


        boolean sollaRioEnabled = isSollaRioEnabled();
        // With SollaRio on, the paper section, paper download and highlight row are hidden. Their
        // handlers are never wired.
        if (sollaRioEnabled) {
            binding.paperSettingTitle.setVisibility(View.GONE);
            binding.paperDownload.setVisibility(View.GONE);
            binding.rowSettings.getRoot().setVisibility(View.GONE);
        } else {
            View autoHighlightLayout = view.findViewById(R.id.enable_highlight);
            highlightSwitch = autoHighlightLayout.findViewById(R.id.item_switch);
            // Normally already set by onCreate, which runs once because the instance is retained.
            if (highlightSettings == null) {
                highlightFactory = new AdManager(getContext());
                highlightSettings = highlightFactory.getSettings();
            }
            // The state is set before the listener is attached, so loading it does not trigger a
            // save and notification.
            highlightSwitch.setChecked(highlightSettings.isHighlightingEnabled());
            highlightSwitch.setOnCheckedChangeListener(this);
            binding.paperDownload.setOnClickListener(this::onPaperDownloadClicked);
        }

        mNotificationView = view.findViewById(R.id.notification);
        mNotificationView.setOnClickListener(this::onNotificationClicked);

        mTextSizeView = view.findViewById(R.id.text_size);
        mTextSizeView.setOnClickListener(this::onFontSizeClicked);

        mSubscribeView = view.findViewById(R.id.settings_subscribe);
        mSubscribeView.setOnClickListener(this::onSubscribeClicked);

        mAboutView = view.findViewById(R.id.about);
        mAboutView.setOnClickListener(this::onAboutClicked);

        mFeedbackView = view.findViewById(R.id.feedback);
        mFeedbackView.setOnClickListener(this::onFeedbackClicked);

        mMyAccountView = view.findViewById(R.id.my_account);
        mMyAccountView.setOnClickListener(this::onMyAccountClicked);

        mRateUsView = view.findViewById(R.id.rate_us);
        mRateUsView.setOnClickListener(this::onRateUsClicked);

        mTutorialView = view.findViewById(R.id.view_tutorial);
        mTutorialView.setOnClickListener(this::onViewTutorialClicked);

        mFaqView = view.findViewById(R.id.faq);
        mFaqView.setOnClickListener(this::onFaqClicked);

        // Terms goes to the host like the other AboutLink rows, reached here through the binding
        // rather than findViewById.
        binding.termsCondition.setOnClickListener(this::onTermsClicked);
    }

}
