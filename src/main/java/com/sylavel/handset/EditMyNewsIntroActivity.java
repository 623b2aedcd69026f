package com.sylavel.handset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import com.dorvinor.newspaper.cairnspost.R;

import app.binding.MyNewsLoginBinding;
import app.push.StatusBarActivity;

/**
 * Intro screen offering login or sign-up. It closes with RESULT_OK once either flow returns
 * success.
 */
public class EditMyNewsIntroActivity extends StatusBarActivity implements View.OnClickListener {

    MyNewsLoginBinding binding;

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    private void setupToolbar() {
        this.setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(null);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            binding.toolbar.setNavigationOnClickListener(view -> EditMyNewsIntroActivity.this.onNavigationClick(view));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the login (1) and the sign-up (6) request codes end this screen on success
        if ((requestCode == 1 || requestCode == 6) && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_button_login:
                startActivityForResult(new Intent(getApplicationContext(), LoginActivity.class), 1);
                break;
            case R.id.button_register:
                // Sign-up uses the same LoginActivity with the sign-up extra set. Request code 6
                // tells it apart from login's 1.
                Intent registerIntent = new Intent(getApplicationContext(), LoginActivity.class);
                registerIntent.putExtra("key_auth_mode_sign_up", true);
                startActivityForResult(registerIntent, 6);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_mynews_intro);
        binding.setClickListener(this);

        // setupToolbar reads binding.toolbar, so it must come after setContentView.
        setupToolbar();
    }


}
