/*
 * Shows the popup form of the error card by inflating popup_errorcard into the parent view and
 * wiring its refresh button to the superclass's refresh listener. Configuration changes are
 * ignored.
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

public class PopupErrorCardVH extends ErrorCardVH {

    private static final String TAG = PopupErrorCardVH.class.getSimpleName();

    public PopupErrorCardVH(ViewGroup parentView, View.OnClickListener internetSettings, View.OnClickListener refresh) {
        // The caller passes internetSettings before refresh, but the superclass takes refresh
        // first, so callers must follow this constructor's order.
        super(parentView, refresh, internetSettings);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    protected int getErrorCardLayout() {
        return R.layout.popup_errorcard;
    }

    @Override
    public void setupErrorCard() {
        try {
            // With attachToRoot true, inflate returns mParentView itself, so the lookups below
            // search the parent's whole tree rather than only the card.
            View v = LayoutInflater.from(mParentView.getContext()).inflate(getErrorCardLayout(), mParentView, true);

            if (v != null) {
                CardView card = v.findViewById(R.id.popup_error_cardview);
                ImageView errorImage = v.findViewById(R.id.popup_error_image);
                TextView errorTitle = v.findViewById(R.id.popup_error_title);

                TextView refreshBtn = v.findViewById(R.id.popup_error_refreshbtn);
                // A layout without the button leaves refresh unwired, and this method wires no
                // internet-settings listener.
                if (refreshBtn != null) {
                    refreshBtn.setOnClickListener(mOnRefreshClicked);
                }
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }
}
