/*
 * Shows the register-or-start and login buttons and launches the matching activity for a result
 * through the host activity. The binding gets this fragment as its view model and a logged-in flag
 * read once from AuthAPI when the view is created. The first button's behaviour follows that
 * snapshot, not later sign-ins.
 */
package app.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.binding.SplashBindingBase;

import com.sylavel.api.auth.AuthAPI;
import com.sylavel.handset.EditMyNewsActivity;
import com.sylavel.handset.LoginActivity;
import com.dorvinor.newspaper.cairnspost.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class AccountButtonsFragment extends Fragment implements View.OnClickListener {

    private SplashBindingBase binding;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        //noinspection SimplifiableIfStatement
        if (viewId == R.id.button_register_or_start) {
            if (binding.getLoggedIn()){
                Intent intent = new Intent(getContext(), EditMyNewsActivity.class);
                getActivity().startActivityForResult(intent, 3);
            } else {

                Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                loginIntent.putExtra("key_auth_mode_sign_up", true);
                getActivity().startActivityForResult(loginIntent, 6);
            }

        } else if (viewId == R.id.layout_button_login) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            getActivity().startActivityForResult(intent, 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container no view is built and binding stays null, so onClick must not be
        // reached in that case.
        if (container == null)
            return null;
        binding = SplashBindingBase.inflate(inflater, container, false);
        binding.setViewModel(this);
        binding.setLoggedIn(AuthAPI.getInstanceFor(getContext()).hasAccessToken());

        return binding.getRoot();
    }
}
