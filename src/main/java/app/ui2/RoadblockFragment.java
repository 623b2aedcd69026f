/*
 * Shows a paywall card that blocks premium content and offers subscribe, log-in or call-us
 * actions, chosen by an integer type held in the arguments. The factories put the type into the
 * arguments Bundle, along with an optional article title and either an image URL or a drawable
 * resource. onCreate reads them back, loads AppConfig from RemoteConfig and registers with
 * EventBus, which onDestroy undoes. onViewCreated builds the heading, body and image for the type,
 * and onClick routes the buttons using the same type and config. A sticky ChannelInfo event, when
 * posted, supplies the channel used for audio analytics on type 6.
 */
package app.ui2;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.android_analytics.Analytics;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.handset.LoginActivity;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.podcast.model.ChannelInfo;
import com.dorvinor.newspaper.cairnspost.R;
import app.analytics.AnalyticsHelper;
import app.binding.RoadblockFragmentBinding;
import app.podcast.util.ChannelTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoadblockFragment extends Fragment implements View.OnClickListener {

    /**
     * Read from the arguments in onCreate. url may be null or empty, and onViewCreated then falls
     * back to drawableRes or hides the thumbnail.
     */
    private String title;
    private String url;

    private TextView headingView;
    private TextView messageView;
    private TextView primaryButton;
    private TextView secondaryButton;

    /**
     * Thumbnail resource used only when url is empty. The value 0 means none, and getInt also
     * yields 0 when the key is absent.
     */
    private int drawableRes = 0;

    // If the roadblock is going to be used as a replacement for premium articles
    // the user can add article Title and image to the fragment
    public static RoadblockFragment newArticleRoadblock(String articleTitle, String imageurl){
        RoadblockFragment frag = new RoadblockFragment();
        Bundle args = new Bundle();
        args.putSerializable("title", articleTitle);
        args.putSerializable("url", imageurl);
        // Type 3 selects the article heading and body, keeps the article card visible and hides
        // the big plus icon in onViewCreated.
        args.putInt("roadblock_type", 3);
        frag.setArguments(args);

        return frag;
    }

    //Touse drawbles while calling new  Instance  otherwise passsing 0 works
    public static RoadblockFragment newInstanceWithDrawable(String articleTitle, int drawableRes){
        RoadblockFragment frag = new RoadblockFragment();
        Bundle args = new Bundle();
        args.putSerializable("title", articleTitle);
        args.putInt("roadblock_type", 3);
        // onCreate reads this key back with getInt, which unboxes the stored Integer into the
        // resource id.
        args.putSerializable("drawable", drawableRes);

        frag.setArguments(args);

        return frag;
    }


    /**
     * Read from the arguments in onCreate; onViewCreated maps types 0 to 6 to their texts and
     * layout.
     */
    private int roadblockType;

    private RoadblockFragmentBinding binding;
    /**
     * Set only by the sticky ChannelInfo subscriber. While it is null, onClick skips the audio
     * analytics calls.
     */
    private ChannelInfo channelInfo;
    /**
     * Only the type is stored, so title and url stay null and drawableRes stays 0, which makes
     * onViewCreated hide the thumbnail.
     */
    public static RoadblockFragment newInstanceForType(int roadBlockType){
        RoadblockFragment frag = new RoadblockFragment();
        Bundle args = new Bundle();
        args.putInt("roadblock_type", roadBlockType);
        frag.setArguments(args);
        return frag;
    }

    private void openUrl(String url){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    private void dialNumber(String number){
        // ACTION_DIAL only opens the dialler with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));


        // Verify it resolves
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private Spanned fromHtml(String html){
        // The flag-taking Html.fromHtml exists from API 24, and older devices use the
        // single-argument form. Body strings go through here so markup in the string resources
        // renders as styled text.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return Html.fromHtml(html,Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(html);
        }
    }

    public void updateUserBinding() {
        // Lets callers refresh the call-us row after sign-in changes. It does nothing before
        // onCreateView has set binding or once the fragment has no context.
        if (binding != null && getContext() != null) {
            AuthAPI api = AuthAPI.getInstanceFor(getContext());
            binding.setCallUsVisible(api.hasAccessToken());
        }
    }

    /**
     * Loaded in onCreate. onClick reads the subscribe and FAQ URLs from it.
     */
    private AppConfig config;

    @Override
    public void onClick(View view) {
        // For every type but 2, button1 opens the subscribe URL; for type 2 it dials the rewards
        // number, whose label onViewCreated sets. Button2 starts LoginActivity with request code 1
        // through the activity, so the result arrives in the activity's onActivityResult.
        switch (view.getId()){
            case R.id.button1:
                if (roadblockType != 2) {
                    openUrl(config.getSubscribe());
                    Analytics.getInstance().trackEvent(getContext(),
                            getContext().getString(R.string.analytics_brand_name),
                            getContext().getString(R.string.analytics_site_name),
                            AnalyticsHelper.AnalyticsEvent.USER_CLICKED_UPGRADE.getValue(),
                            null, null, null);
                } else {
                    dialNumber(getString(R.string.rewards_custcare_number));
                }

                // Type 6 is the podcast case. The event is sent only once a ChannelInfo has been
                // received.
                if(roadblockType == 6 && channelInfo != null)
                    ChannelTracker.AudioAnalytics.trackAudioEvent("audio_breach_more",
                            channelInfo, -1);

                break;

            case R.id.button2:
                if(roadblockType != 2) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    getActivity().startActivityForResult(intent, 1);
                }


                if(roadblockType == 6 && channelInfo != null)
                    ChannelTracker.AudioAnalytics.trackAudioEvent("audio_breach_login",
                            channelInfo, -1);
                break;

            case R.id.faq:
                openUrl(config.getBreachFAQ());
                break;

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so onCreate and onDestroy are not
        // repeated on rotation. This keeps the EventBus register and unregister paired, and config
        // and channelInfo survive.
        setRetainInstance(true);

        if(getArguments() != null){
            title = (String) getArguments().getSerializable("title");
            url = (String) getArguments().getSerializable("url");
            drawableRes = getArguments().getInt("drawable");
            // Without arguments the fields keep their defaults, which makes the type 0.
            roadblockType = (int) getArguments().getInt("roadblock_type");

        }

        RemoteConfig remoteConfig = RemoteConfig.getInstance(getActivity());
        config = remoteConfig.get(AppConfig.class);

        // Registering delivers any ChannelInfo already posted as sticky straight away, through
        // trackChannelInfo.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        binding = RoadblockFragmentBinding.inflate(inflater, container, false);
        AuthAPI api = AuthAPI.getInstanceFor(getContext());
        // The call-us flag reflects whether AuthAPI holds an access token at inflation time;
        // updateUserBinding refreshes it later.
        binding.setCallUsVisible(api.hasAccessToken());
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        headingView = view.findViewById(R.id.roadblock_heading);
        messageView = view.findViewById(R.id.roadblock_msg);
        primaryButton = view.findViewById(R.id.button1);
        secondaryButton = view.findViewById(R.id.button2);


        ((TextView) view.findViewById(R.id.article_title)).setText(title);

        // An image URL takes precedence over a drawable, and an empty string counts as no URL.
        // With neither, the thumbnail is hidden.
        if(url != null && !"".equals(url)) {
            ((SimpleDraweeView) view.findViewById(R.id.article_thumbnail)).setImageURI(Uri.parse(url));
        } else if(drawableRes != 0) {
            SimpleDraweeView articleImage = (SimpleDraweeView)view.findViewById(R.id.article_thumbnail);
            articleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            articleImage.setImageDrawable(ContextCompat.getDrawable(getContext(), drawableRes));
        } else{

            (view.findViewById(R.id.article_thumbnail)).setVisibility(View.GONE);
        }



        String headerText = "";
        String restyleTxt = "";
        String bodyText = "";

        // Types 0, 1, 4, 5 and 6 share the premium heading and recoloured part; only their body
        // text differs.
        if(roadblockType == 0 || roadblockType == 1 || roadblockType == 4 || roadblockType == 5|| roadblockType == 6){
            headerText = getString(R.string.roadblock_dpe_premium);
        } else if(roadblockType == 2) {
            headerText = getString(R.string.roadblock_rewards_title);
        } else if(roadblockType == 3) {
            headerText = getString(R.string.roadblock_article_title);
        }

        if(roadblockType == 0 || roadblockType == 1 || roadblockType == 4 || roadblockType == 5|| roadblockType == 6){
            restyleTxt = getString(R.string.roadblock_dpe_premium_restyled_part);
        } else if(roadblockType == 2) {
            restyleTxt = getString(R.string.roadblock_rewards_restyled_part);
        } else if(roadblockType == 3) {
            restyleTxt = getString(R.string.roadblock_article_restyled_part);
        }

        if(roadblockType == 0) {
            bodyText = getString(R.string.de_roadblock_message);
        } else if(roadblockType == 1){
            bodyText = getString(R.string.roadblock_games_message);
        } else if(roadblockType == 2){
            bodyText = getString(R.string.roadblock_rewards_message);
        }  else if(roadblockType == 5){
            // This message is a format string filled with the app name from the reader UI
            // resources.
            bodyText = getString(R.string.mc_roadblock_message,
                    getString(com.sollario.readerui.R.string.app_name));
        } else if(roadblockType == 3){
            bodyText = getString(R.string.roadblock_article_message);
        } else if(roadblockType == 4){
            bodyText = getString(R.string.roadblock_comics_message);
        }else if(roadblockType == 6){
            bodyText = getString(R.string.roadblock_podcast_message);
        }


        // Recolours the heading from the first occurrence of restyleTxt to its end. restyleTxt
        // must occur in headerText, or indexOf returns -1 and setSpan throws.
        SpannableString spannableString = new SpannableString(headerText);
        int startIndex = headerText.indexOf(restyleTxt);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.roadblock_txt_color)),
                startIndex,
                headerText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // For every type except 3, the premium plus icon replaces one character just after
        // restyleTxt. For example, restyleTxt at index 10 with length 7 gives the span 18 to 19,
        // so the heading string needs a character there. The icon is a square of 75% of the
        // heading text size, so 40px text gives 30px.
        if(roadblockType != 3){
            Drawable myDrawable = getContext().getResources().getDrawable(R.drawable.premium_plus_icon);
            myDrawable.setBounds(0, 0, (int)(headingView.getTextSize()*.75f), (int)(headingView.getTextSize()*.75f));
            ImageSpan iSpan=new ImageSpan(myDrawable, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(iSpan, startIndex + restyleTxt.length() + 1, startIndex + restyleTxt.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        headingView.setText(spannableString);

        messageView.setText(fromHtml(bodyText));

        // Type 3 keeps the article card and hides the big plus icon. Every other type hides the
        // article card, so the title and thumbnail set above only show for type 3.
        if(roadblockType == 3 && roadblockType != 5){
            ((View) view.findViewById(R.id.plus_icon_big)).setVisibility(View.GONE);
        } else {
            (view.findViewById(R.id.article_card)).setVisibility(View.GONE);
        }

        // Rewards has a single call-us action, matching the dial branch in onClick.
        if(roadblockType == 2) {
            secondaryButton.setVisibility(View.GONE);
            primaryButton.setText(R.string.roadblock_callus);
        }

        // The cast requires root_card_view to sit inside a LinearLayout. Type 0 reserves space
        // equal to the puzzles card image size, and type 2 swaps the button row for the call-us
        // row.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)view.findViewById(R.id.root_card_view).getLayoutParams();
        if(roadblockType == 0){
            lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.puzzles_card_image_size);
        } else if(roadblockType == 3){
            //Need to cover the bottom navbar
            lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.bottom_nav_height);
        } else if(roadblockType == 2){
            (view.findViewById(R.id.buttons_layout)).setVisibility(View.GONE);
            (view.findViewById(R.id.call_us_layout)).setVisibility(View.VISIBLE);

        }


        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        view.findViewById(R.id.faq).setOnClickListener(this);
    }



    /**
     * Sticky delivery means a ChannelInfo posted before this fragment registered still arrives.
     * The handler stores it and then removes the sticky copy, so fragments that register later do
     * not receive the same channel. Priority 1 runs it ahead of default-priority main-thread
     * subscribers.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN,
            sticky = true)
    public void trackChannelInfo(ChannelInfo param){
        channelInfo = param;
        ChannelInfo param2 = EventBus.getDefault().getStickyEvent(ChannelInfo.class);
        if(param2 != null)
            EventBus.getDefault().removeStickyEvent(param2);
    }
}
