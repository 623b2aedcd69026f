/*
 * Shows the premium onboarding page, with options to start reading, sign in, or open a FAQ page
 * whose URL comes from remote config. All buttons route to the single onClick, and outside
 * tutorial mode any click first records that onboarding was shown. The sign-in button launches
 * LoginActivity for a result with request code 1, and onActivityResult then moves on to
 * MainActivity. The layout follows the AuthAPI token state: an access token hides the sign-in
 * prompt, and a refresh token as well turns the page into a subscriber thank-you.
 */
package app.ui2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.prefs.AppPrefs;
import app.ui.TypefaceCache;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.handset.LoginActivity;
import com.sylavel.handset.MainActivity;
import com.sylavel.handset.config.AppConfig;
import com.dorvinor.newspaper.cairnspost.R;

public class PremiumOnboardingFragment extends Fragment implements View.OnClickListener {


    /**
     * Set by newInstance and saved in onSaveInstanceState; a fragment recreated by the system
     * starts with false until onViewCreated restores it.
     */
    private boolean tutorialMode;

    private void openMainActivity() {
        startActivity(new Intent(getActivity(), MainActivity.class));
        // Finishing this activity keeps onboarding off the back stack.
        getActivity().finish();
    }

    public static PremiumOnboardingFragment newInstance(boolean tutorialMode) {
        PremiumOnboardingFragment fragment = new PremiumOnboardingFragment();
        fragment.tutorialMode = tutorialMode;
        return fragment;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the LoginActivity launch in onClick.
        if(requestCode == 1){
            // 0 is Activity.RESULT_CANCELED, so MainActivity opens whether login succeeded or was
            // cancelled; the activity check skips this if the fragment is no longer attached.
            if(resultCode == 0 || resultCode == Activity.RESULT_OK){
                if(getActivity() !=null){
                    openMainActivity();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Outside tutorial mode, every button records onboarding as shown before its own action
        // runs, sign-in and the FAQ link included.
        if (!tutorialMode) {
            AppPrefs.setOnboardingShown(getContext().getApplicationContext());
        }
        if (view.getId() == R.id.start_my_news) {
            if (tutorialMode) {    //only finish activity in tutorial mode
                getActivity().finish();
            } else {
                openMainActivity();
            }
        } else if (view.getId() == R.id.loginButton) {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
        } else if (view.getId() == R.id.findMoreButton) {
            AppConfig appConfig = RemoteConfig.getInstance(getActivity()).get(AppConfig.class);
            if (appConfig != null) {
                // Nothing opens if remote config has no AppConfig yet.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appConfig.getBreachFAQ())));
            }
        } else if (view.getId() == R.id.close_button) {
            if (tutorialMode) {
                getActivity().finish();
            } else {
                AppPrefs.setOnboardingShown(getContext().getApplicationContext());
                openMainActivity();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onboarding_premium, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("tutorial_mode", tutorialMode);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View findMoreButton = view.findViewById(R.id.findMoreButton);
        View loginButton = view.findViewById(R.id.loginButton);
        View startMyNewsButton = view.findViewById(R.id.start_my_news);

        startMyNewsButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        findMoreButton.setOnClickListener(this);


        ((Button)findMoreButton).setTypeface(TypefaceCache.getTypefaceForResource(getContext(),R.string.font_guardian_regular));
        ((Button)loginButton).setTypeface(TypefaceCache.getTypefaceForResource(getContext(),R.string.font_guardian_regular));
        ((TextView)startMyNewsButton).setTypeface(TypefaceCache.getTypefaceForResource(getContext(),R.string.font_guardian_regular));
        // Has to run before the tutorialMode check below, which relabels the start button.
        if (savedInstanceState != null) {
            tutorialMode = savedInstanceState.getBoolean("tutorial_mode");
        }

        //change wording for tutorial mode
        if (tutorialMode) {
            ((TextView) startMyNewsButton).setText(R.string.okay_text);
        }

        AuthAPI auth = AuthAPI.getInstanceFor(getContext());
        // An access token alone hides the sign-in prompt; a refresh token as well also hides the
        // FAQ link and swaps in the subscriber heading and message.
        if(auth.hasAccessToken()){
            loginButton.setVisibility(View.GONE);
            view.findViewById(R.id.existingMemberText).setVisibility(View.GONE);
            if(auth.hasRefreshToken()){
                view.findViewById(R.id.divider_line).setVisibility(View.GONE);
                view.findViewById(R.id.findMoreButton).setVisibility(View.GONE);
                ((TextView)view.findViewById(R.id.heading)).setText(R.string.view_tutorial_thanks_title);
                ((TextView)view.findViewById(R.id.subscribeText)).setText(R.string.view_tutorial_subscriber_msg);

            }
        }
        view.findViewById(R.id.close_button).setOnClickListener(this::onClick);


    }

}
