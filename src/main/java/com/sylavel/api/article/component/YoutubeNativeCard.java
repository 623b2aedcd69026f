/*
 * Shows a row for one YouTube video: a thumbnail loaded from the video id, a title fetched from
 * the YouTube Data API, and a click that opens YoutubeActivity. The title request starts in the
 * constructor, so it may finish before or after the row is bound. When it finishes, the title is
 * stored for later binds and written into the bound holder only if that holder still shows this
 * video.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.api.article.R;
import com.sylavel.api.article.YoutubeActivity;
import com.sylavel.api.article.services.YoutubeDataService;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import app.article.rows.TextStyle;

public class YoutubeNativeCard extends BaseComponentRow {
    private String videoId;
    /**
     * The constructor puts the video id in place of {VIDEO_ID}.
     */
    private String apiUrl = "https://www.googleapis.com/youtube/v3/videos?part=snippet&id={VIDEO_ID}&key=YOUR_API_KEY";
    private String videoTitle;
    private String extra;
    /**
     * The last holder bound by this card, used by the title callback to update the row in place.
     */
    YoutubeViewHolder holder;
    public YoutubeNativeCard(final Context context, final String videoId, TextStyle textStyle, String extra) {
        super(context, SectionType.YOUTUBE_NATIVE, R.layout.row_youtube_native,textStyle);
        this.videoId = videoId;
        this.extra = extra;

        apiUrl = apiUrl.replace("{VIDEO_ID}", videoId);
        // Starts the network request as soon as the card is built.
        loadVideoTitle();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder) {
        holder = (YoutubeViewHolder) viewHolder;
        // The tag lets the title callback check that this view still shows this video.
        holder.thumbnail.setTag(videoId);
        holder.thumbnail.setImageURI(String.format("http://img.youtube.com/vi/%s/0.jpg", videoId));

        // Null until the title request has finished; the callback then fills it in.
        holder.title.setText(videoTitle);
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        return new YoutubeViewHolder(view);
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    @Override
    public void onRowClick(BaseComponentRow row, View v) {
        super.onRowClick(row, v);
        v.getContext().startActivity(
                YoutubeActivity.createIntent(v.getContext(), this.videoId, this.extra));
    }

    public static class YoutubeViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView thumbnail;
        TextView title;

        public YoutubeViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.thumbnail);
            ProgressBar progressBar = itemView.findViewById(R.id.progressBar);
            ImageView playImage = itemView.findViewById(R.id.playImage);
            title = itemView.findViewById(R.id.title);
        }
    }

    public void loadVideoTitle(){

        okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor();
        logging.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
        // Logs whole request and response bodies for this call.
        okhttp3.OkHttpClient factory = new okhttp3.OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();
        // Retrofit.Builder needs a base URL to build; the request itself is handed the complete
        // apiUrl.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://google.com/")
                .client(factory)
                .build();

        YoutubeDataService service = retrofit.create(YoutubeDataService.class);
        Call<okhttp3.ResponseBody> videoDataCall = service.getYoutubeVideoData(apiUrl) ;

        // Retrofit delivers these callbacks on the Android main thread, which is what allows the
        // direct setText on the holder.
        videoDataCall.enqueue(new Callback<okhttp3.ResponseBody>() {
            @Override
            public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {

                try {
                    if(response.body() == null ){
                        return;
                    }
                    String ff = response.body().string();
                    JSONObject jsonObject = new JSONObject(ff);
                    if (jsonObject.has("items")) {
                        JSONArray items = jsonObject.getJSONArray("items");
                        // An empty items array makes getJSONObject(0) throw a JSONException, which
                        // is caught below and leaves the title unset.
                        if(items.getJSONObject(0).has("snippet")){

                            videoTitle = items.getJSONObject(0).getJSONObject("snippet").getString("title");
                            if(holder != null && videoTitle != null && videoId.equals(holder.thumbnail.getTag())){
                                holder.title.setText(videoTitle);
                            }
                        }

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {
            }
        });
    }
}
