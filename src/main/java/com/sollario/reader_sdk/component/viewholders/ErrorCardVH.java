/*
 * Builds an error card inside a parent supplied by the caller. The constructor only stores its
 * arguments, so setupErrorCard must be called before anything shows. setupErrorCard inflates the
 * layout from getErrorCardLayout into the parent and wires the refresh button to the stored
 * listener. Subclasses can swap the layout by overriding getErrorCardLayout.
 */
package com.sollario.reader_sdk.component.viewholders;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

public class ErrorCardVH {

    private static final String TAG = "ErrorCardVH";

    protected ViewGroup mParentView;
    protected View.OnClickListener mOnRefreshClicked;
    protected View.OnClickListener mOnDismissClicked;

    /**
     * rootLayout must be non-null by the time setupErrorCard runs, since its context is used for
     * inflation. If it is null, setupErrorCard reports the exception instead.
     */
    public ErrorCardVH(ViewGroup rootLayout, View.OnClickListener mOnRefreshClicked, View.OnClickListener mOnDismissClicked) {
        try {
            this.mParentView = rootLayout;
            this.mOnRefreshClicked = mOnRefreshClicked;
            this.mOnDismissClicked = mOnDismissClicked;
        } catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Override point for a different card layout. The ids looked up in setupErrorCard must exist
     * in it for the refresh button to be wired.
     */
    protected int getErrorCardLayout(){
        return R.layout.reader_errorcard;
    }

    public void setupErrorCard(){
        try {
            // With attachToRoot true, inflate returns mParentView itself, so the lookups below
            // search the whole parent and not just the new card. Each call adds another card to
            // the parent.
            View rootView = LayoutInflater.from(mParentView.getContext()).inflate(getErrorCardLayout(), mParentView, true);

            CardView errorCardView = null;
            if (rootView != null) {
                errorCardView = rootView.findViewById(R.id.reader_error_cardview);
                ImageView errorImageView = rootView.findViewById(R.id.reader_error_image);
                TextView errorTitleView = rootView.findViewById(R.id.reader_error_title);
                TextView errorBtnRefresh = rootView.findViewById(R.id.reader_error_refreshbtn);
                // A missing button is tolerated; the card still shows, just without a refresh
                // action.
                if (errorBtnRefresh != null) {
                    errorBtnRefresh.setOnClickListener(mOnRefreshClicked);
                }
            }
        } catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }
}
