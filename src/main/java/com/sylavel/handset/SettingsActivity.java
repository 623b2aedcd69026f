package com.sylavel.handset;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sylavel.android_analytics.Analytics;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.utils.links.AboutLink;
import com.dorvinor.newspaper.cairnspost.R;

import app.prefs.NielsenTracker;
import app.push.StatusBarActivity;
import app.ui2.AboutFragment;
import app.ui2.AutoDownloadSettingsFragment;
import app.ui2.FaqFragment;
import app.ui2.FontSizeFragment;
import app.ui2.NotificationSettingsFragment;
import app.ui2.SettingsFragment2;
import app.ui2.WebViewFragment2;

/**
 * Settings host. One SettingsFragment2 is tagged "SETTING", and subpages replace it in the same
 * container on the back stack.
 */
public class SettingsActivity extends StatusBarActivity implements SettingsFragment2.SettingsSectionListener, AboutFragment.Listener {

    private AppConfig appConfig;

    /**
     * The link travels as a Serializable extra and is read back in onCreate.
     */
    public static Intent createIntent(Context context, AboutLink targetLink) {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.putExtra("goto_page", targetLink);
        return intent;
    }

    @Override
    public void onAboutLinkClicked(AboutLink link) {

        Fragment f = null;

        switch (link) {
            case ABOUT:
                f = AboutFragment.newInstance();
                break;
            case NOTIFICATION:
                f = NotificationSettingsFragment.newInstance();
                break;

            case TERMS:
                f = WebViewFragment2.createWithRetain(appConfig.getTermsConditions(), getString(R.string.label_tc), true, false);
                break;

            case PRIVACY:
                f = WebViewFragment2.createForUrlAndTitle(appConfig.getPrivacyPolicy(), getString(R.string.label_privacy));
                break;

            case NIELSEN:
                // The page needs the value from getVersion. When it is null, a toast is shown and
                // nothing is pushed.
                if (NielsenTracker.getInstance(this).getVersion() != null) {
                    f = WebViewFragment2.createForUrlAndTitle(NielsenTracker.getInstance(this).getVersion(), getString(R.string.label_nielsen));
                } else {
                    Toast.makeText(this, R.string.nielsen_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                break;

            case FAQ:
                f = FaqFragment.newInstance();
                break;

            case CAPI:
                // The dialog is a platform DialogFragment, so it needs the platform
                // FragmentManager, not the support one. This case returns before the transaction
                // below.
                FragmentManager manager = getFragmentManager();
                CapiIdInputDialog dialog = new CapiIdInputDialog();
                dialog.show(manager, "TAG_CAPI");
                return;

            case FONT_SIZE:
                trackClickFontSize();
                f = FontSizeFragment.newInstance();
                break;

            case PAPER_DOWNLOAD:
                f = AutoDownloadSettingsFragment.newInstance();
                break;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Enter and exit animations, then the reverse pair used when the back stack pops.
        transaction.setCustomAnimations(R.anim.to_left_enter, R.anim.to_left_exit, R.anim.to_right_enter, R.anim.to_right_exit);
        transaction.replace(R.id.fragment_container, f);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    SettingsFragment2 settingsFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 1 is passed on. The token flags are refreshed only on RESULT_OK.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                settingsFragment.binding.setHasAccessToken(AuthAPI.getInstanceFor(getApplicationContext()).hasAccessToken());
                settingsFragment.binding.setHasRefreshToken(AuthAPI.getInstance().hasRefreshToken());
            }
            setResult(resultCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        appConfig = RemoteConfig.getInstance(getApplicationContext()).get(AppConfig.class);

        // After recreation the tagged fragment is restored, so a new one is added only when none
        // is found. This prevents duplicate settings pages.
        settingsFragment = (SettingsFragment2) getSupportFragmentManager().findFragmentByTag("SETTING");

        if (settingsFragment == null) {
            // When "goto_page" is absent, a null link is passed.
            settingsFragment = SettingsFragment2.newInstance((AboutLink) getIntent().getSerializableExtra("goto_page"));
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, settingsFragment, "SETTING").commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void trackClickFontSize() {
        Analytics.getInstance().trackEvent(this,
                getString(R.string.analytics_brand_name),
                getString(R.string.analytics_site_name),
                "Adjust font size",
                null, null, null);
    }

    /**
     * Static nested, so the system can recreate the dialog without an outer instance.
     */
    public static class CapiIdInputDialog extends DialogFragment {

        private void onDismissClick(View view) {
            dismiss();
        }

        private void onPreviewArticleClick(EditText inputCapiId, View view) {
            openPreview(inputCapiId, "%s://article/%s");
        }

        private void onPreviewGalleryClick(EditText inputCapiId, View view) {
            openPreview(inputCapiId, "%s://gallery/%s");
        }

        private void openPreview(EditText inputCapiId, String pattern) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(pattern, getString(R.string.app_scheme), inputCapiId.getText().toString()))));
            dismiss();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.capi_id_input_dialog, container, false);
            EditText capiIdInput = (EditText) rootView.findViewById(R.id.capi_id);
            Button dismissButton = (Button) rootView.findViewById(R.id.dismiss);
            dismissButton.setOnClickListener(view -> CapiIdInputDialog.this.onDismissClick(view));

            View previewArticleButton = rootView.findViewById(R.id.preview_article);
            previewArticleButton.setOnClickListener(view -> CapiIdInputDialog.this.onPreviewArticleClick(capiIdInput, view));
            View previewGalleryButton = rootView.findViewById(R.id.preview_gallery);
            previewGalleryButton.setOnClickListener(view -> CapiIdInputDialog.this.onPreviewGalleryClick(capiIdInput, view));
            return rootView;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Runs in onStart, once the dialog window exists, to make it full width.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
