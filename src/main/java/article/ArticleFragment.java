/*
 * Shows one article in a dialog: headline, optional subheadline, byline and an HTML body with a
 * footer, plus buttons to change text size, share the article and close. getInstance hands out a
 * shared fragment. The static article comes from setArticle or, when null, from ArticleRepository.
 * onCreateView saves it to the repository, binds it into the views and broadcasts its headline and
 * date as JSON. Text size lives in AppConfig2's static fontSize and sizeSetting: it is read from
 * SettingsStore when the view is built, stepped by the buttons, applied to the text views and
 * written back on close and in onStop.
 */
package article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.activity.PdfActivity;
import activity.SmediaReaderActivity;
import com.dorvinor.smedia_sdk.R;
import com.view.GeorgiaTextView;
import com.view.RobotoCondensedTextView;

import config.AppConfig2;
import config.SizeMapper;

import app.herald.ScreenLayout;

import smedia.sdk.EventLogger;
import smedia.sdk.SdkConstants;

import model.Article;
import news.ArticleRepository;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.SettingsStore;

/**
 * One shared instance per process. article and eventLogger are static, so they outlive any single
 * view.
 */
public class ArticleFragment extends DialogFragment {

    Activity activity = null;
    /**
     * Shared fragment handed out by getInstance; onDestroy clears it only when the destroyed
     * fragment is this one, so the next getInstance builds a fresh one.
     */
    private static volatile ArticleFragment instance = null;
    private TextToSpeech tts;
    /**
     * Static, so an article set on one fragment is what any later fragment binds; bindArticle
     * fills it from ArticleRepository when it is null.
     */
    private static Article article;
    private RobotoCondensedTextView headline;
    private RobotoCondensedTextView byline;
    private RobotoCondensedTextView subheadline;
    private GeorgiaTextView content;
    private static EventLogger eventLogger;

    private void refresh() {
    }

    /**
     * Replaces the static logger on every call, even when the existing fragment is reused, then
     * runs refresh before returning it.
     */
    public static synchronized ArticleFragment getInstance(EventLogger logger) {
        eventLogger = logger;
        if (null == instance) {
            synchronized (ArticleFragment.class) {
                if (null == instance) {
                    instance = new ArticleFragment();
                }
            }
        }
        instance.refresh();
        return instance;
    }

    /**
     * Moves sizeSetting up one step unless it is already at its maximum, syncs fontSize from it
     * and resizes the views; the views are invalidated either way. The new size is stored only by
     * saveConfigSize, on close or in onStop.
     */
    private void increaseFontSize(View v) {
        if (!AppConfig2.sizeSetting.isMax()) {
            AppConfig2.sizeSetting = AppConfig2.sizeSetting.increase();
            AppConfig2.fontSize = AppConfig2.sizeSetting.getSize();
            applyTextSize();
        }
        this.headline.invalidate();
        this.subheadline.invalidate();
        this.content.invalidate();
        this.byline.invalidate();
    }

    /**
     * Mirror of increaseFontSize that stops at the minimum step instead.
     */
    private void decreaseFontSize(View v) {
        if (!AppConfig2.sizeSetting.isMin()) {
            AppConfig2.sizeSetting = AppConfig2.sizeSetting.decrease();
            AppConfig2.fontSize = AppConfig2.sizeSetting.getSize();
            applyTextSize();
        }
        this.headline.invalidate();
        this.subheadline.invalidate();
        this.content.invalidate();
        this.byline.invalidate();
    }

    /**
     * Stores the size after dismissing, so a size chosen while reading survives; onStop stores it
     * again.
     */
    private void closeArticle(View v) {
        dismiss();
        saveConfigSize();
    }

    private void shareArticle(View v) {
        PdfActivity pdfActivity = PdfActivity.getInstance();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        String sharearticle = AppConfig2.buildShareText(activity.getApplicationContext(),
                R.string.smedia_text_share_article_head,
                pdfActivity.getDateInfo(),
                article.getHeadline(),
                article.getContent());

        sendIntent.setType("text/html");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, article.getHeadline());

        SharedPreferences sp = activity.getSharedPreferences("COPYRIGHT_TEST", Context.MODE_PRIVATE);
        String copyright = sp.getString("wan_copyright", "");
        if(copyright.isEmpty()) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, sharearticle + "\n" + getString(R.string.copyright));
        }else{
            sendIntent.putExtra(Intent.EXTRA_TEXT, sharearticle + "\n" + "Copyright\u00A0\u00A9 2020 " + copyright);
        }
        activity.startActivity(Intent.createChooser(sendIntent, "Send mail..."));
    }

    private void readConfigSize() {
        // Maps the stored size back to a size step, so later increase and decrease continue from
        // the saved value.
        AppConfig2.fontSize = SettingsStore.getInstance(this.getContext()).getArticleSize();
        AppConfig2.sizeSetting = SizeMapper.getSmediaSize(AppConfig2.fontSize);
        Log.i("ContentDialog", "readConfigSize: article title :" + AppConfig2.fontSize);
    }

    private void saveConfigSize() {
        SettingsStore.getInstance(this.getContext()).setArticleSize(AppConfig2.fontSize);
    }

    /**
     * Headline, byline and a visible subheadline use fontSize in sp; the body uses 70% of it, so
     * fontSize 20 gives 20sp titles and 14sp body text.
     */
    private void applyTextSize() {
        float size = AppConfig2.fontSize;
        this.headline.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        this.content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 0.7f * size);
        this.byline.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig2.fontSize);
        // A hidden subheadline keeps its old size.
        if (this.subheadline.getVisibility() == View.VISIBLE) {
            this.subheadline.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig2.fontSize);
        }
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    protected void bindArticle() {
        // With no article set, the repository's stored one is used; if that is also null the views
        // keep their layout contents.
        if (article == null) {
            article = ArticleRepository.getInstance(getActivity()).getArticle();
            if (article == null)
                return;
        }
        // Appends the footer after a blank line and turns each newline into <br />, since
        // Html.fromHtml treats raw newlines as spaces; content "A\nB" becomes "A<br />B<br /><br
        // />" followed by the footer. Null content yields just the break pair and the footer.
        String text = (article.getContent() == null ? "\n\n" + AppConfig2.footerText : article.getContent() + "\n\n" + AppConfig2.footerText).replace("\n", "<br />");
        headline.setText(Html.fromHtml(article.getHeadline()));
        content.setText(Html.fromHtml(text));

        if (article.getByline() != null) {
            byline.setText(Html.fromHtml(article.getByline()));
        } else {
            byline.setVisibility(View.GONE);
        }

        // Runs after setText so web, email, phone and map-address patterns in the rendered body
        // become links.
        Linkify.addLinks(content, Linkify.ALL);

        // Only a non-empty subheadline is shown; otherwise its visibility stays as the layout
        // defines it.
        if (article.getSubheadline() != null
                && article.getSubheadline().length() > 0
                && !article.getSubheadline().equals("")) {
            ArticleFragment.this.subheadline.setVisibility(View.VISIBLE);
            ArticleFragment.this.subheadline.setText(article.getSubheadline());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Small and normal screens get a frameless Holo Light style; larger screens keep the
        // default dialog style.
        int screenSize = ScreenLayout.getScreenLayoutSize(this.getContext());
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL
                || screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Has to run before the dialog window gets its content, which happens after this method
        // returns.
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity = getActivity();
        ArticleRepository.getInstance(getActivity()).saveArticle(article);
        View view = inflater.inflate(R.layout.smedia_fragment_article, container);

        this.headline = view.findViewById(R.id.headline1);
        this.subheadline = view.findViewById(R.id.headline2);
        this.content = view.findViewById(R.id.content);
        this.byline = view.findViewById(R.id.byline);

        View bsmaller = view.findViewById(R.id.fontdecrease);
        View blarger = view.findViewById(R.id.fontincrease);
        ImageView mail = view.findViewById(R.id.toemail);
        ImageView close = view.findViewById(R.id.closecontent);

        //Set article view
        bindArticle();

        // Built after bindArticle so articlename holds the bound headline text. A JSONException
        // only prints its trace, and the broadcast still goes out with whatever fields were put.
        JSONObject mJobjectEvent = new JSONObject();
        try {
            mJobjectEvent.put("articlename", headline.getText().toString());
            mJobjectEvent.put("articledate", SmediaReaderActivity.shareTitle);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The broadcast action comes from a string resource; the ACTION_REFRESH flag is set to
        // true next to the JSON payload.
        Intent mBroadCastIntent = new Intent(getResources().getString(R.string.smedia_broadcast_notification));
        mBroadCastIntent.putExtra(SdkConstants.ACTION_REFRESH, true);
        mBroadCastIntent.putExtra(SdkConstants.FORMAT_JSON, mJobjectEvent.toString());
        activity.sendBroadcast(mBroadCastIntent);

        /**
         * Button Events
         */
        bsmaller.setOnClickListener(v -> decreaseFontSize(v));
        blarger.setOnClickListener(v -> increaseFontSize(v));
        mail.setOnClickListener(v -> shareArticle(v));
        close.setOnClickListener(v -> closeArticle(v));

        // Runs after bindArticle, so applyTextSize sees the subheadline's final visibility and
        // sizes it only when it is shown.
        readConfigSize();
        applyTextSize();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clears the shared instance only if it still refers to this fragment; the static article
        // and logger stay set.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Stores the current font size whenever the fragment stops, which covers exits that skip
        // the close button.
        saveConfigSize();
        super.onStop();
    }

}
