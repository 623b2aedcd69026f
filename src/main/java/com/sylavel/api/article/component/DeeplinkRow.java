/*
 * Clickable full-width row that shows a wordmark image and, when a sponsor logo resource is given,
 * that logo together with a "powered by" label. A tap tries to start the installed app named by
 * packageName through its launch intent. If that throws, it opens the market details page for the
 * package instead. The optional click listener runs after that, whether or not anything was
 * launched.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;

import app.article.rows.TextStyle;

public class DeeplinkRow extends BaseComponentRow {
    private String packageName;
    private View.OnClickListener clickListener;
    private int wordmarkRes;
    /**
     * 0 means no sponsor; the bind shows the logo and the powered-by label only for values above
     * 0.
     */
    private int sponsorLogoRes = 0;

    public DeeplinkRow(Context context, TextStyle listener, @DrawableRes int wordmarkRes, String packageName, View.OnClickListener clickListener) {
        super(context, SectionType.SECTION_DEEPLINK_SC, R.layout.section_item_deeplink_sc, listener);
        this.wordmarkRes = wordmarkRes;
        this.packageName = packageName;
        this.clickListener = clickListener;
    }


    public DeeplinkRow(Context context, TextStyle listener, @DrawableRes int wordmarkRes, @DrawableRes int sponsorLogoRes, String packageName, View.OnClickListener clickListener) {
        // Chains to the first constructor, then adds the sponsor logo on top of its setup.
        this(context, listener, wordmarkRes,packageName, clickListener);
        this.sponsorLogoRes = sponsorLogoRes;
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        DeeplinkViewHolder deeplinkViewHolder = (DeeplinkViewHolder) holder;
        deeplinkViewHolder.wordmark.setImageResource(wordmarkRes);

        // Both views are set on every bind, so a recycled holder that showed a sponsor is hidden
        // again for a row with no logo.
        if (sponsorLogoRes > 0) {
            deeplinkViewHolder.sponsorLogo.setImageResource(sponsorLogoRes);
            deeplinkViewHolder.sponsorLogo.setVisibility(View.VISIBLE);
            deeplinkViewHolder.poweredBy.setVisibility(View.VISIBLE);
        } else {
            deeplinkViewHolder.sponsorLogo.setVisibility(View.GONE);
            deeplinkViewHolder.poweredBy.setVisibility(View.GONE);
        }

    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View inflatedView) {
        return new DeeplinkViewHolder(inflatedView);
    }

    @Override
    public void onRowClick(BaseComponentRow row, View view) {
        // A null context or a null or empty package name skips launching entirely, but the click
        // listener below still runs.
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                // getLaunchIntentForPackage returns null when the package has no launch activity;
                // addCategory then throws, and the catch falls back to the market page.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                context.startActivity(intent);
            } catch (Exception e) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +
                        packageName));
                context.startActivity(intent);
            }
        }

        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    public static class DeeplinkViewHolder extends RecyclerView.ViewHolder {

        private ImageView wordmark;
        private ImageView sponsorLogo;
        private TextView poweredBy;

        public DeeplinkViewHolder(View inflatedView) {
            super(inflatedView);

            wordmark = inflatedView.findViewById(R.id.imageview_wordmark);
            sponsorLogo = inflatedView.findViewById(R.id.section_item_deeplink_sc_sponsor_logo);
            poweredBy = inflatedView.findViewById(R.id.section_item_deeplink_sc_powered_by);
        }
    }
}
