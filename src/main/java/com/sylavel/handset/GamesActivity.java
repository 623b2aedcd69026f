package com.sylavel.handset;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.sylavel.api.auth.AuthAPI;
import com.sylavel.handset.config.Section;
import com.dorvinor.newspaper.cairnspost.R;

import app.push.StatusBarActivity;
import app.ui2.PuzzlesFragment;
import app.ui2.RoadblockFragment;
import app.ui2.WebViewFragment2;

/**
 * Shows the puzzle list when a refresh token exists and a roadblock otherwise. A chosen puzzle
 * opens in a tagged web view on the back stack.
 */
public class GamesActivity extends StatusBarActivity implements PuzzlesFragment.PuzzleSelectedListener {

    private Toolbar toolbar;
    /**
     * onPuzzleSelected and onBackPressed both use this tag to find the open puzzle page.
     */
    private String fragmentTag = "games_fragment";
    private String pageTitle;
    /**
     * Last orientation seen. onConfigurationChanged compares against it and updates it only while
     * signed out.
     */
    private int orientation;

    private void showGamesFragment() {
        toolbar.setTitle(pageTitle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.games_fragment_container, PuzzlesFragment.newInstance())
                .commit();
    }

    private void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // After sign-in, a token switches to the puzzle list; otherwise the roadblock refreshes.
        // RESULT_OK is passed on in both cases.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (AuthAPI.getInstanceFor(getApplicationContext()).hasRefreshToken()) {
                showGamesFragment();
            } else {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.games_fragment_container);
                if (fragment instanceof RoadblockFragment) {
                    ((RoadblockFragment) fragment).updateUserBinding();
                }
            }
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onBackPressed() {
        // While a puzzle page is open, back closes it and restores the page title instead of
        // leaving the screen.
        Fragment webView = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (webView != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(webView)
                    .commit();
            getSupportFragmentManager().popBackStack();
            setToolbarTitle(pageTitle);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Replace the roadblock for the new orientation while the user is not signed in
        if (newConfig.orientation != orientation && !AuthAPI.getInstanceFor(getApplicationContext()).hasRefreshToken()) {
            orientation = newConfig.orientation;
            getSupportFragmentManager().popBackStack();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.games_fragment_container, RoadblockFragment.newInstanceForType(1))
                    .commit();
            setToolbarTitle(pageTitle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orientation = getResources().getConfiguration().orientation;
        // Null when the extra is missing. It is used as the toolbar title.
        pageTitle = getIntent().getStringExtra("com.sylavel.GAMES_PAGE_TITLE");
        setContentView(R.layout.activity_games);
        toolbar = (Toolbar) findViewById(R.id.games_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        if (AuthAPI.getInstanceFor(getApplicationContext()).hasRefreshToken()) {
            showGamesFragment();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.games_fragment_container, RoadblockFragment.newInstanceForType(1))
                    .commit();
            setToolbarTitle(pageTitle);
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

    @Override
    public void onPuzzleSelected(Section game) {
        // The back-stack entry lets back return to the puzzle list.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.games_fragment_container, WebViewFragment2.createForUrl(game.url), fragmentTag)
                .addToBackStack(null)
                .commit();
        setToolbarTitle(game.title);
    }
}
