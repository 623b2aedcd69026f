/*
 * Card row that promotes a separate digital edition app. It checks once, at construction, whether
 * that app's package is installed and uses the result to label the action button open or download.
 * The view holder builds a two-part title, bold condensed then light condensed in blue, and in
 * card style rearranges the layout so the button sits to the right of the message. Tapping the
 * button tries to launch the app and otherwise opens its store page.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.api.article.R;

import spans.CustomTypefaceSpan;
import app.ui.TypefaceCache;

public class DigitalEditionSection extends ArticleCard {

    private boolean digitalEditionInstalled;

    public DigitalEditionSection(Context context, int minRowItemsInHeroScreen) {
        super(context, null, SectionType.SECTION_DEEPLINK, R.layout.section_row_de_link, null);
        // Computed once; the row does not notice the app being installed or removed later unless
        // it is rebuilt.
        this.digitalEditionInstalled = isDigitalEditionInstalled(context);
    }

    private boolean isDigitalEditionInstalled(Context context) {
        String digitalEditionPackage = context.getString(R.string.digital_edition_package);
        boolean installed = false;
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo;
        try {
            // NameNotFoundException means the package is absent and leaves installed false; a
            // returned info object sets it to true.
            appInfo = pm.getApplicationInfo(digitalEditionPackage, 1);
            if (appInfo != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException ignore) { }
        return installed;
    }

    private static class DigitalEditionViewHolder extends RecyclerView.ViewHolder {

        public TextView messageView;
        public Button actionButton;
        public SimpleDraweeView logoView;
        /**
         * Built once per holder in the constructor and attached to messageView on each bind.
         */
        public SpannableString titleText;

        public DigitalEditionViewHolder(View view, boolean installed, boolean isCardStyle) {
            super(view);
            Context context = view.getContext();
            logoView = view.findViewById(R.id.imageview_de_link_logo);
            messageView = view.findViewById(R.id.textview_de_link_message);
            actionButton = view.findViewById(R.id.button_de_link_start);
            actionButton.setTypeface(TypefaceCache.getTypefaceFromAsset(context, context.getString(R.string.font_roboto_bold)));
            actionButton.setOnClickListener(v -> launchDigitalEdition(context, v));
            String text = view.getContext().getString(R.string.de_deeplink_title);
            // Outside card style a newline is inserted after the first 16 characters, so the title
            // string must have at least 16 characters or substring throws.
            if (!isCardStyle){
                text = new StringBuffer().append(text.substring(0, 16)).append("\n").append(text.substring(16, text.length())).toString();
            }
            titleText = new SpannableString(text);

            CustomTypefaceSpan boldFont = new CustomTypefaceSpan("", TypefaceCache.getTypefaceFromAsset(view.getContext(), view.getContext().getString(R.string.font_roboto_condensed_bold)));
            CustomTypefaceSpan lightFont = new CustomTypefaceSpan("", TypefaceCache.getTypefaceFromAsset(view.getContext(), view.getContext().getString(R.string.font_roboto_condensed_light)));
            // In card style, characters 0 to 15 are bold and the light font and blue run from 16
            // to the end. Otherwise the split is at 15, so the newline inserted at index 16 falls
            // in the light, blue part.
            titleText.setSpan(boldFont, 0, isCardStyle?16:15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            titleText.setSpan(lightFont, isCardStyle?16:15, titleText.length() , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            Resources res = view.getContext().getResources();
            ForegroundColorSpan colorBlue = new ForegroundColorSpan(res.getColor(R.color.sky_blue));
            titleText.setSpan(colorBlue, isCardStyle?16:15, titleText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            if (isCardStyle) {
                // Card style also scales the whole title by 1.42 and places the button to the
                // right of the message, clearing its BELOW rule and centring both views
                // vertically.
                titleText.setSpan(new RelativeSizeSpan(1.42f), 0, titleText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                RelativeLayout.LayoutParams actionParam = (RelativeLayout.LayoutParams) actionButton.getLayoutParams();
                actionParam.addRule(RelativeLayout.RIGHT_OF, R.id.textview_de_link_message);
                actionParam.addRule(RelativeLayout.BELOW, 0);
                actionParam.addRule(RelativeLayout.CENTER_VERTICAL);

                RelativeLayout.LayoutParams messageParams = (RelativeLayout.LayoutParams)messageView.getLayoutParams();
                messageParams.addRule(RelativeLayout.CENTER_VERTICAL);

                // The logo gets the standard horizontal margin on both sides, in card style only.
                int margin = view.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
                params.setMargins(margin, 0, margin, 0);
            }
        }

        private static void launchDigitalEdition(Context context, View view) {
            String deAppPackage = context.getString(R.string.digital_edition_package);
            // A missing launch intent makes addCategory throw, and any exception here falls
            // through to opening the store listing for the same package.
            try {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(deAppPackage);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                context.startActivity(launchIntent);
            } catch (Exception ignore) {
                if (deAppPackage != null) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + deAppPackage)));
                }
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        return new DigitalEditionViewHolder(view, digitalEditionInstalled, isCardStyle());
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        DigitalEditionViewHolder deHolder = (DigitalEditionViewHolder) holder;
        if (digitalEditionInstalled) {
            deHolder.actionButton.setText(deHolder.itemView.getContext().getString(R.string.open_app));
        } else {
            deHolder.actionButton.setText(deHolder.itemView.getContext().getString(R.string.download_app));
        }
        // The logo URI comes from a string resource and is set again on every bind.
        deHolder.logoView.setImageURI(context.getString(R.string.digital_edition_image));
        deHolder.messageView.setText(deHolder.titleText);
	}

    @Override
    public boolean isFullWidth() {
        return false;
    }

    @Override
    public boolean isClickable() {
        return true;
    }
}
