/*
 * Adds a toolbar to BaseActivity. The up arrow is shown only when the screen was opened from the
 * reader; it is tinted black and acts as back. Because onCreate runs setupArguments before
 * setupViews, mDisplayBackBtn is already decided when setupToolbar runs. Errors here go straight
 * to ReaderManager.reportError, bypassing onContentException and its debug toast.
 */
package com.sollario.reader_sdk.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

public abstract class BaseToolbarActivity extends BaseActivity {

    private final static String TAG = "BaseToolbarActivity";

    protected Toolbar mToolbar;
    private boolean mDisplayBackBtn = false;

    @Override
    public void setupArguments(){
        super.setupArguments();
        try {
            getIntent().getExtras();
            mDisplayBackBtn = mWasLoadedFromReader;
        } catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Needs mToolbar, so it must run after setupViews has found it. Calling it earlier throws
     * inside the try, and that exception is reported.
     */
    public void setupToolbar(){
        try {
            setSupportActionBar(mToolbar);

            // The navigation icon may be absent, so the black tint is applied only when one
            // exists.
            final Drawable upArrow = mToolbar.getNavigationIcon();
            if (upArrow != null) {
                upArrow.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            }

            mToolbar.setNavigationOnClickListener(view -> onBackPressed());

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // Both flags follow mDisplayBackBtn, so a screen not opened from the reader shows
                // neither home nor up in the action bar.
                actionBar.setDisplayHomeAsUpEnabled(mDisplayBackBtn);
                actionBar.setDisplayShowHomeEnabled(mDisplayBackBtn);
            }
        } catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    @Override
    public void setupViews(){
        super.setupViews();
        try {
            mToolbar = findViewById(R.id.toolbar);
            setupToolbar();
        } catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

}
