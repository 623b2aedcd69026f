package com.sylavel.handset;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.sylavel.api.auth.AuthAPI;
import com.dorvinor.newspaper.cairnspost.R;

import app.push.StatusBarActivity;
import app.ui2.RoadblockFragment;

/**
 * Hosts a roadblock fragment chosen by intent extras. It closes after a successful sign-in result.
 */
public class RoadblockActivity extends StatusBarActivity {

    private int roadblockType;
    private String actionBarTitle;

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Type 2 is the default when no type is given.
        roadblockType = intent.getIntExtra("extra_roadblock_type", 2);
        actionBarTitle = intent.getStringExtra("extra_actionbar_title");
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_roadblock);
        this.setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(null);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);

            // Type 2 always gets the fixed resource title. Other types use the extra title only
            // when it is non-empty.
            if (roadblockType == 2) {
                actionBar.setTitle(R.string.rewards_roadblock_title);
            } else if (!TextUtils.isEmpty(actionBarTitle)) {
                actionBar.setTitle(actionBarTitle);
            }
        }
        toolbar.setNavigationOnClickListener(view -> RoadblockActivity.this.onCloseClick(view));
    }

    private void showRoadblockFragment() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("extra_title");
        RoadblockFragment roadblockFragment = null;
        // Type 3 needs an image URL or a drawable id, and the URL wins if both are given. With
        // neither, no fragment is added.
        if (roadblockType == 3) {
            if (intent.hasExtra("extra_image_url")) {
                roadblockFragment = RoadblockFragment.newArticleRoadblock(title, intent.getStringExtra("extra_image_url"));
            } else if (intent.hasExtra("extra_image_res_id")) {
                roadblockFragment = RoadblockFragment.newInstanceWithDrawable(title, intent.getIntExtra("extra_image_res_id", 0));
            }
        } else {
            roadblockFragment = RoadblockFragment.newInstanceForType(roadblockType);
        }

        if (roadblockFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_fragment_container, roadblockFragment)
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any OK result for request 1 finishes the screen, but RESULT_OK is reported only when a
        // refresh token exists.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (AuthAPI.getInstanceFor(getApplicationContext()).hasRefreshToken()) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_roadblock);

        readIntentExtras();
        setupToolbar();
        showRoadblockFragment();
    }

}
