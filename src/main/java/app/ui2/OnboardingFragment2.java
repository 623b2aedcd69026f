/*
 * Shows the welcome onboarding page: a heading whose masthead part is coloured, an HTML body, and
 * a next button that moves the host OnboardingActivity on. "Maybe later" checks a launch counter
 * in AppPrefs and then either asks for confirmation or goes straight to MainActivity. Tutorial
 * mode, set through newInstance and kept in the saved state, hides "maybe later" and shows a close
 * button that only finishes the activity.
 */
package app.ui2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sylavel.handset.MainActivity;
import com.sylavel.handset.OnboardingActivity;
import com.dorvinor.newspaper.cairnspost.R;

import app.prefs.AppPrefs;

public class OnboardingFragment2 extends Fragment {

    /**
     * Set as a field by newInstance, not as an argument; onSaveInstanceState and onViewCreated
     * carry it across recreation.
     */
    boolean tutorialMode;

    /**
     * Not cancelable, so the user must choose one of the two buttons, and both lead to
     * MainActivity.
     */
    private void showSkipDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.are_you_sure);
        builder.setCancelable(false);
        builder.setMessage(R.string.maybelater_dialog_msg);
        builder.setPositiveButton(R.string.showme_again, (dialog, which) -> onShowMeAgainClick(dialog, which));
        builder.setNegativeButton(R.string.no_thanks, (dialog, which) -> onNoThanksClick(dialog, which));
        builder.create().show();
    }

    /**
     * Leaves AppPrefs unchanged, so onboarding is not marked as shown.
     */
    private void onShowMeAgainClick(DialogInterface dialog, int which) {
        Intent newIntent = new Intent(getActivity(), MainActivity.class);
        startActivity(newIntent);

        getActivity().finish();
    }

    /**
     * Records that onboarding was shown before moving to the main screen.
     */
    private void onNoThanksClick(DialogInterface dialog, int which) {
        Context context = getContext().getApplicationContext();
        AppPrefs.setOnboardingShown(context);

        Intent newIntent = new Intent(getActivity(), MainActivity.class);
        startActivity(newIntent);

        getActivity().finish();
    }

    private void onMaybeLaterClick(View v) {
        Context context = v.getContext().getApplicationContext();
        int appLaunchCount = AppPrefs.getAppLaunchCounter(context);

        // A counter of −1 or −2 is reset to 0; the value read earlier still decides the branch
        // below.
        if (appLaunchCount == -1 || appLaunchCount == -2)
            AppPrefs.setAppLaunchCounter(v.getContext(), 0);

        // Counter 5 is left alone and shows the dialog; −1 is reset to 0 and shows the dialog; −2
        // is reset to 0 and opens MainActivity at once.
        if (appLaunchCount != -2) {
            showSkipDialog();
        } else {
            Intent newIntent = new Intent(getActivity(), MainActivity.class);
            startActivity(newIntent);

            getActivity().finish();
        }
    }

    /**
     * Only finishes the host activity, with no change to preferences.
     */
    private void onCloseClick(View v) {
        getActivity().finish();
    }

    public static OnboardingFragment2 newInstance(boolean inTutorialMode) {
        OnboardingFragment2 frag = new OnboardingFragment2();
        frag.tutorialMode = inTutorialMode;
        return frag;
    }

    public OnboardingFragment2() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_onboarding, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("tutorial_mode", tutorialMode);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView heading = (TextView) view.findViewById(R.id.heading);
        TextView body = (TextView) view.findViewById(R.id.body);
        TextView maybeLaterButton = (TextView) view.findViewById(R.id.maybe_later_button);
        View nextButton = view.findViewById(R.id.bottom_next);
        View imageView = view.findViewById(R.id.title_image);
        imageView.setVisibility(View.GONE);

        String start = getString(R.string.welcome_msg);
        String end = getString(R.string.welcome_masthead);
        // With a 7-character message and a 4-character masthead, combo has length 12 and the span
        // covers [7,12), so the newline and the masthead are coloured ob_blue.
        String combo = start + "\n" + end;
        SpannableString spannableCombo = new SpannableString(combo);
        spannableCombo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ob_blue)), start.length(), spannableCombo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        heading.setText(spannableCombo);

        // Renders the markup held in the welcome_body string resource.
        body.setText(Html.fromHtml(getString(R.string.welcome_body)));

        // The cast requires the host activity to be an OnboardingActivity.
        nextButton.setOnClickListener(v -> {
            ((OnboardingActivity) getActivity()).goToNextPage();
        });

        maybeLaterButton.setOnClickListener(v -> onMaybeLaterClick(v));

        // Restored before the check below, so a recreated fragment keeps its mode.
        if (savedInstanceState != null) {
            tutorialMode = savedInstanceState.getBoolean("tutorial_mode");
        }

        if (tutorialMode) {
            maybeLaterButton.setVisibility(View.GONE);

            View closeButton = view.findViewById(R.id.close_button);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(v -> onCloseClick(v));
        }
    }
}
