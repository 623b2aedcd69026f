/*
 * Shows one banner ad as a row in a RecyclerView, using the base row's create-and-bind flow. Each
 * constructor builds one empty ad request up front. The holder builds a PublisherAdView with the
 * BANNER size and an "advertisement" label placed below it and aligned to its right. On bind, the
 * optional custom size is applied, and unless this row was the last one loaded into that holder, a
 * failure listener is attached and the ad is requested. A load failure tells the two optional
 * listeners to drop ads, posting that work through a Handler.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.sylavel.api.article.R;

import app.article.fragment.AdAwareAdapter;
import app.article.fragment.ArticleComponentAdapter;
import app.ui.TypefaceCache;

public class AdvertisementRow extends BaseComponentRow {
    /**
     * Read by each AdViewHolder when it is created, so a recycled holder keeps the unit id of the
     * row that built it.
     */
    private String adUnitId;
    private PublisherAdRequest adRequest;
    private ArticleComponentAdapter impressionListener;
    /**
     * Null when the SectionType constructor is used, and then the BANNER size set in the holder
     * stays in force.
     */
    private AdSize adSize;

    private AdAwareAdapter loadListener;
    /**
     * Works together with AdViewHolder.loadedRow to decide whether a bind must request an ad
     * again.
     */
    private boolean adLoaded = false;

    public AdvertisementRow(Context context, SectionType type, @Nullable String adUnitId) {
        super(context, type, R.layout.row_advertisement, null);
        this.context = context;
        this.adUnitId = adUnitId;
        buildAdRequest();
    }

    public AdvertisementRow(Context context, AdSize adSize, @Nullable String adUnitId) {
        super(context, SectionType.ADVERTISEMENT, R.layout.row_advertisement, null);
        this.context = context;
        this.adUnitId = adUnitId;
        this.adSize = adSize;
        buildAdRequest();
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        AdViewHolder adViewHolder = (AdViewHolder) holder;

        if (adSize != null) {
            adViewHolder.adView.setAdSizes(adSize);
        }

        // The listener and loadAd run when this row is bound to a holder that did not last load
        // it. Later binds of this row to that same holder skip both.
        if (!adLoaded || adViewHolder.loadedRow != AdvertisementRow.this) {
            adViewHolder.adView.setAdListener(new AdListener() {

                // Reads both listener fields when a failure happens, so listeners set after loadAd
                // are still told; each one is skipped when null.
                private void notifyFailure() {
                    if (loadListener != null) {
                        loadListener.removeAds();
                    }
                    if (impressionListener != null) {
                        impressionListener.removeAdvertisement();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    //run on UI thread
                    Handler mainHandler = new Handler();
                    mainHandler.post(() -> notifyFailure());
                }
            });

            adViewHolder.adView.loadAd(adRequest);
            // Marking the holder lets a different row that is later bound to this recycled holder
            // see a mismatch and load its own ad.
            adViewHolder.loadedRow = AdvertisementRow.this;

            // This flag alone does not stop reloads: binding this row to another holder still
            // reloads, because that holder's loadedRow differs.
            adLoaded = true;
        }
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View inflatedView) {
        return new AdViewHolder(inflatedView);
    }

    /**
     * Each call replaces the request with a new, empty one, which the next loadAd in
     * bindViewHolder uses.
     */
    public void buildAdRequest() {
        this.adRequest = new PublisherAdRequest.Builder().build();
    }

    public void setImpressionListener(ArticleComponentAdapter impressionListener) {
        this.impressionListener = impressionListener;
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout adContainer;
        private PublisherAdView adView;
        private TextView adLabel;
        private AdvertisementRow loadedRow;

        public AdViewHolder(View inflatedView) {
            super(inflatedView);

            adContainer = inflatedView.findViewById(R.id.ad_container);

            // The holder is an inner class, so it uses the context and adUnitId of the row that
            // created it.
            adView = new PublisherAdView(context);
            // The id is needed because the label's BELOW and ALIGN_RIGHT rules below refer to
            // adView.getId().
            adView.setId(R.id.advertisement);

            RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            adViewParams.setMargins(0, (int) context.getResources().getDimension(R.dimen.adview_top_margin), 0, (int) context.getResources().getDimension(R.dimen.adview_bottom_margin));

            adView.setLayoutParams(adViewParams);
            adView.setAdUnitId(adUnitId);
            adView.setAdSizes(AdSize.BANNER);

            adContainer.addView(adView);

            adLabel = new TextView(context);
            adLabel.setText(context.getString(R.string.advertisement));
            adLabel.setTextColor(Color.parseColor(context.getString(R.string.advertisement_text_color)));
            adLabel.setTextSize(11); //sp

            adLabel.setTypeface(TypefaceCache.getTypefaceFromAsset(context, context.getString(R
                    .string.font_roboto_regular)));

            RelativeLayout.LayoutParams labelViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            labelViewParams.setMargins(0, (int) context.getResources().getDimension(R.dimen.adview_text_top_margin), 0, (int) context.getResources().getDimension(R.dimen.adview_text_bottom_margin));

            labelViewParams.addRule(RelativeLayout.BELOW, adView.getId());
            labelViewParams.addRule(RelativeLayout.ALIGN_RIGHT, adView.getId());

            adLabel.setLayoutParams(labelViewParams);

            adContainer.addView(adLabel);

        }
    }
}
