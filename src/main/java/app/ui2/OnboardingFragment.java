/*
 * Shows one onboarding page (header image, title image, heading and HTML body) inside
 * OnboardingActivity. A Next button asks the activity to advance, and the page shows either a
 * Maybe Later button or, in tutorial mode, a Close button. newInstance puts the resource ids and
 * the mode into fields rather than arguments. They survive recreation through the retained
 * instance and through onSaveInstanceState, from which onViewCreated restores them. Maybe Later
 * reads the stored app launch counter and either exits straight to MainActivity or asks whether to
 * show onboarding again.
 */
package app.ui2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.prefs.AppPrefs;
import com.sylavel.handset.MainActivity;
import com.sylavel.handset.OnboardingActivity;
import com.dorvinor.newspaper.cairnspost.R;

public class OnboardingFragment extends Fragment {

    /**
     * Resource ids for the page; titleRes 0 means the heading keeps the text from the layout.
     */
    private int headerImageRes, titleImageRes, titleRes, detailsRes;
    private boolean tutorialMode;

    /**
     * The host must be OnboardingActivity, otherwise this cast throws.
     */
    private void onNextClicked(View view) {
        ((OnboardingActivity) getActivity()).goToNextPage();
    }

    private void onMaybeLaterClicked(View view) {
        // Counter values -1 and -2 are both reset to 0 here; launchCount keeps the old value, so
        // the branch below still sees it.
        int launchCount = AppPrefs.getAppLaunchCounter(view.getContext().getApplicationContext());


        if (launchCount == -1 || launchCount == -2) { //reset app launch counter
            AppPrefs.setAppLaunchCounter(view.getContext(), 0);
        }
        // For -2 the dialog is skipped and the user goes straight to MainActivity; any other
        // value, including -1, shows the confirmation dialog.
        if (launchCount != -2) {
            showMaybeLaterDialog();
        } else {
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
        }



    }

    /**
     * Opens MainActivity without marking onboarding as shown.
     */
    private void onShowMeAgainClicked(DialogInterface dialog, int which) {
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }


    /**
     * Marks onboarding as shown before leaving, unlike onShowMeAgainClicked.
     */
    private void onNoThanksClicked(DialogInterface dialog, int which) {
        AppPrefs.setOnboardingShown(getContext().getApplicationContext());
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }

    public static OnboardingFragment newInstance(int headerImg, int titleImg, int title, int details, boolean tutorialMode) {
        OnboardingFragment fragment = new OnboardingFragment();
        fragment.headerImageRes = headerImg;
        fragment.titleImageRes = titleImg;
        fragment.titleRes = title;
        fragment.detailsRes = details;
        fragment.tutorialMode = tutorialMode;
        return fragment;
    }

    private void showMaybeLaterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.are_you_sure);
        // Not cancelable, so the user must pick one of the two buttons, and both end by finishing
        // this activity.
        builder.setCancelable(false);
        builder.setMessage(R.string.maybelater_dialog_msg);
        builder.setPositiveButton(R.string.showme_again, (dialog, which) -> onShowMeAgainClicked(dialog, which));
        builder.setNegativeButton(R.string.no_thanks, (dialog, which) -> onNoThanksClicked(dialog, which));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes so the fields set by newInstance stay
        // populated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onboarding_mynews, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("header_img", headerImageRes);
        outState.putInt("title_img", titleImageRes);
        outState.putInt("title", titleRes);
        outState.putInt("details", detailsRes);
        outState.putBoolean("tutorial_mode", tutorialMode);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        TextView heading = view.findViewById(R.id.heading);
        TextView body = view.findViewById(R.id.body);
        View nextView = view.findViewById(R.id.bottom_next);
        ImageView headerImageView = view.findViewById(R.id.header_image);
        ImageView titleImageView = view.findViewById(R.id.title_image);
        TextView maybeLaterButton = view.findViewById(R.id.maybe_later_button);
        View closeButton = view.findViewById(R.id.close_button);


        // Restores the fields when the fragment was recreated with default values.
        if (savedInstanceState != null) {
            headerImageRes = savedInstanceState.getInt("header_img");
            titleImageRes = savedInstanceState.getInt("title_img");
            titleRes = savedInstanceState.getInt("title");
            detailsRes = savedInstanceState.getInt("details");
            tutorialMode = savedInstanceState.getBoolean("tutorial_mode");
        }


        //if tutorial mode is true, hide Maybe Later Button and show Close button
        if (tutorialMode) {
            closeButton.setVisibility(View.VISIBLE);
            // Close only finishes the activity; it neither marks onboarding as shown nor opens
            // MainActivity.
            closeButton.setOnClickListener(view1 -> {
                getActivity().finish();
            });
            maybeLaterButton.setVisibility(View.GONE);
        }

        headerImageView.setImageResource(headerImageRes);
        if (titleRes != 0) {
            heading.setText(getString(titleRes));
        }
        // The details string is parsed as HTML.
        body.setText(Html.fromHtml(getString(detailsRes)));


        titleImageView.setImageResource(titleImageRes);

        nextView.setOnClickListener(this::onNextClicked);
        maybeLaterButton.setOnClickListener(this::onMaybeLaterClicked);

    }
}
