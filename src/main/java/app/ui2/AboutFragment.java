/*
 * Shows the About screen. It sets the host's action bar title and up arrow, shows the app name and
 * version, and passes taps on its two link buttons to the host activity as AboutLink values. The
 * host must implement Listener. The listener is captured on attach and cleared on detach, so
 * clicks only reach the host between those two calls.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.prefs.AppUtils;
import com.sylavel.handset.utils.links.AboutLink;
import com.dorvinor.newspaper.cairnspost.R;

public class AboutFragment extends Fragment {

    /**
     * Host activity cast to Listener in onAttach; null again after onDetach.
     */
    private Listener listener;
    View privacyButton;
    View nielsenButton;
    public AboutFragment() {

    }


    public static AboutFragment newInstance() {
        AboutFragment fragment = new AboutFragment();

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement Listener fails here with ClassCastException at attach
            // time, before any button can be tapped.
            listener = (Listener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Assumes the host is an AppCompatActivity with a support action bar; any other host fails
        // on the cast or on the action bar calls.
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        ActionBar ab = activity.getSupportActionBar();

        ab.setTitle(getString(R.string.label_about));
        ab.setDisplayHomeAsUpEnabled(true);

        TextView version = (TextView)view.findViewById(R.id.brand_version);

        // The text is the app name followed by " v" and the version name; with version name 5.2 it
        // reads "<app name> v5.2".
        version.setText(getString(com.sollario.readerui.R.string.app_name) + " v" + AppUtils.getAppVersionName(getActivity()));

        privacyButton = view.findViewById(R.id.privacy);

        privacyButton.setOnClickListener((v) -> listener.onAboutLinkClicked(AboutLink.PRIVACY));

        nielsenButton = view.findViewById(R.id.nielsen);

        nielsenButton.setOnClickListener((v) -> onNielsenClicked(v));
    }

    private void onNielsenClicked(View v) {
        listener.onAboutLinkClicked(AboutLink.NIELSEN);
    }

    /**
     * Implemented by the hosting activity, which decides what to open for each AboutLink.
     */
    public interface Listener{
        void onAboutLinkClicked(AboutLink link);
    }
}
