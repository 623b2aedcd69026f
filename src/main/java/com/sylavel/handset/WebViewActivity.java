/*
 * Shows a web page in a WebViewFragment2 under a toolbar. The URL, a mobile flag, an optional
 * Section with JavaScript items and the title all come from the launching intent. onCreate sets
 * the binding, and onPostCreate uses it to configure the toolbar and then either adds the fragment
 * or looks it up after recreation. Back presses go through the page's history first and close the
 * activity only when the fragment has nothing to go back to.
 */
package com.sylavel.handset;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import com.sylavel.handset.config.Section;
import com.dorvinor.newspaper.cairnspost.R;

import binding.WebViewBinding;
import app.push.StatusBarActivity;

import app.ui2.WebViewFragment2;

public class WebViewActivity extends StatusBarActivity {

    private WebViewFragment2 fragment;
    private WebViewBinding binding;

    private void onNavigateUp(View v) {
        finish();
    }

    private void loadWebContent() {
        final Intent intent = getIntent();
        final String url = intent.getStringExtra("extra_url");
        final Section section = (Section) intent.getSerializableExtra("extra_section");
        // With an empty or missing URL nothing is added and fragment stays null, so back simply
        // closes the screen.
        if (!TextUtils.isEmpty(url)) {
            final WebViewFragment2 fragment = WebViewFragment2.createForUrlWithFlag(url, intent.getBooleanExtra("extra_is_mobile", false));
            this.fragment = fragment;

            if (section != null) {
                fragment.setJsItems(section.jsItems);
            }

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_fragment_container, fragment)
                    .commit();
        }
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(null);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            binding.toolbar.setNavigationOnClickListener(this::onNavigateUp);
        }

        final Intent intent = getIntent();
        int titleResId = intent.getIntExtra("extra_title_res_id", 0);
        // A value of 0 means no resource id was passed, and the plain title string is used
        // instead; it may be null.
        if (titleResId != 0) {
            binding.setTitle(getString(titleResId));
        } else {
            binding.setTitle(intent.getStringExtra("extra_title"));
        }
    }

    @Override public void onBackPressed() {
        WebViewFragment2 fragment = this.fragment;
        // goBack returning true means the fragment has handled back itself.
        if (fragment != null && fragment.goBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview);
    }

    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupToolbar();
        // After recreation the fragment manager restores the fragment, so only the reference is
        // fetched again; adding another here would stack a second copy.
        if (savedInstanceState == null) {
            loadWebContent();
        } else {
            fragment = (WebViewFragment2) getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
        }
    }

}
