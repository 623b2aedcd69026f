/*
 * Shows a single YouTube video in a title-less window. createIntent carries the video id and API
 * key, and onCreate stores them and initializes the player fragment with this activity as its
 * listener. A successful initialization loads the video. On a failure the user can fix, the error
 * dialog is started for a result and onActivityResult retries initialization with the stored key;
 * other failures only show a toast.
 */
package com.sylavel.api.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class YoutubeActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener {
  private static final String EXTRA_VIDEO_ID = "youtube_video";
  private static final String EXTRA_API_KEY = "youtube_api_key";
  private static final int REQ_START_STANDALONE_PLAYER = 1;

  private String videoId;
  private String apiKey;

  public static Intent createIntent(Context context, String videoId, String apiKey) {
    Intent intent = new Intent(context, YoutubeActivity.class);
    intent.putExtra(EXTRA_VIDEO_ID, videoId);
    intent.putExtra(EXTRA_API_KEY, apiKey);
    return intent;
  }

  /**
   * Looks the fragment up by id each time, and is used only for the retry.
   */
  protected YouTubePlayer.Provider getYoutubeFragment() {
    return (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);
  }

  @Override
  public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
    // A restored player keeps its previous video and position, so the video is loaded only on a
    // fresh start.
    if (!wasRestored) {
      player.loadVideo(videoId);
    }
  }

  @Override
  public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
    if (result.isUserRecoverableError()) {
      // If this error is user recoverable, then call errordialog so the user can take the needed action
      result.getErrorDialog(this, REQ_START_STANDALONE_PLAYER).show();

    } else {
      // Otherwise, display a toast with the errors
      String errorMessage = String.format(getString(R.string.error_player), result.toString());
      Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any result for this request triggers a retry, whatever resultCode says.
    if (requestCode == REQ_START_STANDALONE_PLAYER) {
      // Retry initialization
      YouTubePlayer.Provider provider = getYoutubeFragment();
      provider.initialize(apiKey, this);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The window feature must be requested before setContentView, which is why this call comes
    // first.
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    setContentView(R.layout.youtube_activity);

    videoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);
    apiKey = getIntent().getStringExtra(EXTRA_API_KEY);

    YouTubePlayerSupportFragment fragment = (YouTubePlayerSupportFragment) getSupportFragmentManager()
      .findFragmentById(R.id.youtube_fragment);

    // videoId and apiKey are set before initialization, since the success callback reads videoId.
    fragment.initialize(apiKey, this);
  }
}
