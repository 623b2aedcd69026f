/*
 * Binds a list of Video content items to RecyclerView cells showing thumbnail, title, age and
 * duration, and starts pre-roll video playback when a cell is tapped. The view type is a layout
 * resource id: phones give the first row a larger hero layout, and onCreateViewHolder inflates
 * whichever layout it receives. The Context is not passed in; it is taken from the first parent
 * view in onCreateViewHolder and then reused for playback and analytics, which depend on it.
 */
package app.peltavio;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.android_analytics.Analytics;
import com.sylavel.api.article.PrerollAdsVideoActivity;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageType;
import com.sylavel.api.content.model.Video;
import com.sylavel.handset.BaseApplication;
import com.sylavel.handset.MainActivity;
import com.sylavel.handset.config.AppConfig;
import com.dorvinor.newspaper.cairnspost.R;

import java.util.ArrayList;
import java.util.List;

import app.analytics.AnalyticsHelper;
import app.prefs.AppPrefs;
import app.prefs.AppUtils;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<Content> videos;
    /**
     * Section slug passed to the player for longer videos and mapped to analytics section info.
     */
    String sectionName;

    /**
     * Loaded from RemoteConfig on the first playback with network available, then kept.
     */
    AppConfig appConfig;

    public VideoListAdapter(FragmentManager fm, List<Content> videos, String section) {
        this.videos = videos;
        sectionName = section;
    }

    @Override
    public int getItemCount() {
        // One row per entry in videos.
        return videos.size() - 1 + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The hero layout goes only to position 0 and only on phones; tablets use the regular cell
        // for every row.
        if (position == 0 && !BaseApplication.isTablet()) {
            return R.layout.holder_hero_video_cell;
        }
        return R.layout.holder_video_cell;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {

            // Every entry must be a Video, or this cast throws.
            Video element = (Video) videos.get(position);

            VideoViewHolder vh = (VideoViewHolder) holder;

            // Videos with no images show no thumbnail.
            vh.thumbnail.setImageURI((Uri) null);
            if (element.getImages() != null && element.getImages().size() > 0) {
                // The image list must be an ArrayList for this cast. The link defaults to the
                // first image, and since the loop does not stop early the last HERO image wins:
                // with images [plain, hero1, hero2] the thumbnail is hero2.
                ArrayList<Image> images = (ArrayList<Image>) element.getImages();
                String imageLink = images.get(0).getLink();
                for (Image image : images) {
                    if (image.getImageType() == ImageType.HERO) {
                        imageLink = image.getLink();
                    }
                }

                vh.thumbnail.setImageURI(Uri.parse(imageLink));
            }
            vh.title.setText(element.getTitle().toUpperCase());

            String date = element.getDateUpdatedFormatted();
            if (date == null) {
                // The formatted age is cached on the element, so later binds of the same item skip
                // the date parsing.
                date = AppUtils.getTimeAgo(element.getDateUpdated(), AppUtils.isoDateFormatHasTimeZone);
                element.setDateUpdatedFormatted(date);
            }
            // A null or empty age hides both the clock icon and the timestamp; otherwise both are
            // made visible again, since a recycled cell may have hidden them.
            if (date == null || date.length() == 0) {
                vh.clockIcon.setVisibility(View.GONE);
                vh.timestamp.setVisibility(View.GONE);
            } else {
                vh.clockIcon.setVisibility(View.VISIBLE);
                vh.timestamp.setVisibility(View.VISIBLE);
                vh.timestamp.setText(date);
            }

            vh.length.setText(AppUtils.formatDuration(element.getDuration()));
            // The listener is replaced on every bind, so a recycled cell always plays its current
            // video.
            vh.cell.setOnClickListener(v -> playVideo(element, v));
        }
    }

    private void playVideo(Video video, View v) {
        // Without network nothing plays; on MainActivity any shown snackbar is dismissed.
        if (!AppUtils.isNetworkAvailable(context)) {
            if (context instanceof MainActivity) {
                ((MainActivity) context).dismissSnackbar();
            }
        } else {
            if (appConfig == null) {
                appConfig = RemoteConfig.getInstance(context).get(AppConfig.class);
            }

            // Only videos with a duration above 2000 pass the section name to the player; shorter
            // ones pass null.
            context.startActivity(PrerollAdsVideoActivity
                    .createIntent(context, video.getOoyalaId(),
                            video.getDuration() > 2000 ? sectionName : null,
                            AppPrefs.getEnvMode(context)));

            // Playback is reported to analytics with brand and site names from resources and
            // section info derived from the section slug.
            Analytics.getInstance().trackVideo(context,
                    context.getString(R.string.analytics_brand_name),
                    context.getString(R.string.analytics_site_name),
                    AnalyticsHelper.toSectionInfoFromSlug(sectionName),
                    AnalyticsHelper.toVideoInfo(video),
                    null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (context == null) {
            // Captured once from the first parent; every later use of context reads this value.
            context = parent.getContext();
        }

        View cell = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        // holder_carousel gets a CarouselViewHolder; any other layout, the hero cell included,
        // gets a VideoViewHolder, so both video layouts must define the ids it looks up.
        switch (viewType) {
            case R.layout.holder_carousel:
                return new CarouselViewHolder(cell);
            default:
                return new VideoViewHolder(cell);
        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        View cell;
        SimpleDraweeView thumbnail;
        TextView clockIcon;
        TextView timestamp;
        TextView playIcon;
        TextView length;
        TextView title;

        public VideoViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();

            cell = itemView.findViewById(R.id.video_cell);
            thumbnail = itemView.findViewById(R.id.video_icon_view_thumbnail);
            clockIcon = itemView.findViewById(R.id.video_cell_clock_icon);
            // The clock and play views use the app's icon typeface, and the title uses the
            // condensed bold font.
            clockIcon.setTypeface(AppUtils.getAppIconTypeface(context));
            timestamp = itemView.findViewById(R.id.video_cell_timestamp);
            playIcon = itemView.findViewById(R.id.video_cell_play_icon);
            playIcon.setTypeface(AppUtils.getAppIconTypeface(context));
            length = itemView.findViewById(R.id.video_cell_play_length);
            title = itemView.findViewById(R.id.video_cell_title);
            title.setTypeface(AppUtils.loadTypeface(context,
                    context.getResources().getString(R.string.font_roboto_condensed_bold)));
        }
    }

    public static class CarouselViewHolder extends RecyclerView.ViewHolder {

        public CarouselViewHolder(View itemView) {
            super(itemView);
            ViewPager carouselViewPager = itemView.findViewById(R.id.parent_pager);
        }
    }
}
