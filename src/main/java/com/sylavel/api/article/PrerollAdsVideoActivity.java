/*
 * Plays a Brightcove video with a preroll ad. createIntent builds an ad tag URL from the section
 * and packs it with the video id and a section index. onCreate wires the media controller and lets
 * the base player start. It then registers the ad listeners and the IMA component, adds an
 * audio-attributes hook, and finally looks the video up in the Catalog and starts it when found.
 * Every listener hangs off the view's event emitter, which is read after super.onCreate and must
 * be set before setupAds uses it unchecked.
 */
package com.sylavel.api.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.brightcove.ima.GoogleIMAComponent;
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent;
import com.brightcove.player.display.VideoDisplayComponent;
import com.brightcove.player.edge.Catalog;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.mediacontroller.BrightcoveMediaController;
import com.brightcove.player.model.Video;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.brightcove.player.view.BrightcovePlayer;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.audio.AudioAttributes;

/**
 * Plays a Brightcove video with preroll ads through the Google IMA plugin.
 */
public class PrerollAdsVideoActivity extends BrightcovePlayer {
  private final String tag = this.getClass().getSimpleName();

  public PrerollAdsVideoActivity() {
    new GsonBuilder().create();
  }

  private static final String INTENT_EXTRA_AD_URL = "INTENT_EXTRA_AD_URL";
  private static final String INTENT_EXTRA_VID = "INTENT_EXTRA_VID";
  private static final String INTENT_EXTRA_MODE = "INTENT_EXTRA_MODE";

  private EventEmitter eventEmitter;
  private GoogleIMAComponent imaPlugin;

  /**
   * sectionIndex picks which entry of the brightcove_pk and brightcove_account arrays onCreate
   * uses. A null section leaves the ad URL extra null, which disables ads.
   */
  public static Intent createIntent (Context context, String brightCoveVideoId, String section, int sectionIndex) {
    Intent intent = new Intent(context, PrerollAdsVideoActivity.class);
    String url = buildAdTagUrl(brightCoveVideoId, section);
    intent.putExtra(INTENT_EXTRA_AD_URL, url);
    intent.putExtra(INTENT_EXTRA_VID, brightCoveVideoId);
    intent.putExtra(INTENT_EXTRA_MODE, sectionIndex);
    return intent;
  }

  private static String buildAdTagUrl(String brightCoveVideoId, String section)
  {
    if(section == null) {
      return null;
    }
    String adTagUrlTemplate = "http://pubads.g.doubleclick.net/gampad/ads?gdfp_req=1&impl=s&output=xml_vast3" +
      "&unviewed_position_start=1&correlator=[timestamp]&hl=en&cmsid=CMS_ID&vid=REPLACETHISWITHOOYALAID" +
      "&iu=/AD_NETWORK_CODE/AD_UNIT_PATH/video&sz=427x240&description_url=[referrer_url]" +
      "&cust_params=vsite%3Dexamplenews%26prod%3Dvideo%26pltype%3Dother%26" +
      "REPLACETHISWITHVSECONE" +
      "%26pos%3D1%26pagetype%3Dsection%26sec1%3Dvideo" +
      "&ad_rule=1&env=vp";
    // Example: video id v and section "news/local" put v in the vid parameter and "vsec1%3Dnews"
    // inside the URL-encoded cust_params, where %3D encodes '='.
    return adTagUrlTemplate.replace("REPLACETHISWITHOOYALAID", brightCoveVideoId)
      .replace("REPLACETHISWITHVSECONE", "vsec1%3D" + stripPathSuffix(section));
  }

  /**
   * Keeps the text before the first slash: "news/local" becomes "news", while "sports" is returned
   * unchanged.
   */
  private static String stripPathSuffix(String source) {
    String stripped = source;
    if(stripped.contains("/")){
      int index = stripped.indexOf("/");
      stripped = stripped.substring(0, index);
    }
    return stripped;
  }

  /**
   * Returns null unless the view exists, its display is the ExoPlayer-based component, and that
   * component's player is a SimpleExoPlayer. In those cases the audio step is skipped.
   */
  private SimpleExoPlayer getExoPlayer2() {
    if (brightcoveVideoView == null) {
      return null;
    }
    VideoDisplayComponent component = brightcoveVideoView.getVideoDisplay();
    if (!(component instanceof ExoPlayerVideoDisplayComponent)) {
      return null;
    }

    ExoPlayerVideoDisplayComponent exoPlayerVideoDisplayComponent = (ExoPlayerVideoDisplayComponent) component;

    ExoPlayer exoplayer = exoPlayerVideoDisplayComponent.getExoPlayer();
    if (exoplayer instanceof SimpleExoPlayer) {
      return (SimpleExoPlayer) exoplayer;
    }
    return null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_preroll_ad_video);
    brightcoveVideoView = (BrightcoveExoPlayerVideoView) findViewById(R.id.brightcove_video_view);

    final BrightcoveMediaController mediaController = new BrightcoveMediaController(brightcoveVideoView);

    final Intent intent = getIntent();
    final String adTagUrl = intent.getStringExtra(INTENT_EXTRA_AD_URL);
    final int index = intent.getIntExtra(INTENT_EXTRA_MODE, 0);

    // Mark the ad cue points on the seek bar.
    mediaController.addListener("adsManagerLoaded", new EventListener() {
      @Override
      public void processEvent(Event event) {
        AdsManager adsManager = (AdsManager) event.properties.get("adsManager");
        // Cue points come in seconds and the seek bar takes milliseconds, so 30.5 becomes a marker
        // at 30500.
        List<Float> cuePoints = adsManager.getAdCuePoints();
        for (int i = 0; i < cuePoints.size(); i++) {
          Float cuePoint = cuePoints.get(i);
          mediaController.getBrightcoveSeekBar().addMarker((int)(cuePoint * 1000f));
        }
      }
    });

    brightcoveVideoView.setMediaController(mediaController);

    super.onCreate(savedInstanceState);

    // setupAds uses the emitter without a null check, so it is read here first.
    eventEmitter = brightcoveVideoView.getEventEmitter();
    setupAds(adTagUrl);

    configureAudioAttributes();

    Intent i = getIntent();
    String vidId = i.getStringExtra(INTENT_EXTRA_VID);

    // Without a video id, the ads and audio hooks stay registered but nothing is loaded or played.
    if (TextUtils.isEmpty(vidId)) {
      return;
    }
    // Ids that are not two 13-digit groups joined by a hyphen are looked up as reference ids,
    // under the account and key at the section index. An index outside the arrays throws.
    if(isValidVideoReference(vidId)){
      String pk = getResources().getStringArray(R.array.brightcove_pk)[index];
      String account = getResources().getStringArray(R.array.brightcove_account)[index];
      Catalog c = new Catalog(eventEmitter, account, pk);
      c.findVideoByReferenceID(vidId, new VideoListener() {
        @Override
        public void onVideo(Video video) {
          // Add the video to the BrightcoveVideoView and starts playback.
          brightcoveVideoView.add(video);
          brightcoveVideoView.start();
        }
      });
      return;
    }
    // The id has the form "<account>-<video id>"
    String[] vids = vidId.split("-");
    // For "1111111111111-2222222222222", the first group is the account and the second is the
    // video id. The policy key still comes from the section index.
    String pk = getResources().getStringArray(R.array.brightcove_pk)[index];
    Catalog c = new Catalog(eventEmitter, vids[0], pk);
    c.findVideoByID(vids[1], new VideoListener() {
        @Override
        public void onError(String message) {
            super.onError(message);
            Log.d(tag, "onError: " + message);
        }

        @Override
        public void onVideo(Video video) {
            // Add the video to the BrightcoveVideoView and starts playback.
            brightcoveVideoView.add(video);
            brightcoveVideoView.start();
        }
    });

  }

  private boolean isValidVideoReference(String vidId) {
    // True for any non-null id except exactly 13 digits, a hyphen and 13 digits.
    return vidId != null && ! vidId.matches("\\d{13}-\\d{13}");
  }

  /**
   * The second argument lets the player manage audio focus itself. Nothing happens when no
   * SimpleExoPlayer is available.
   */
  private void applyAudioAttributes(AudioAttributes audioAttrs, Event event) {
    SimpleExoPlayer exoPlayer = getExoPlayer2();
    if (exoPlayer != null) {
      // Apply the attributes.
        exoPlayer.setAudioAttributes(audioAttrs, true);
    }
  }

  private void configureAudioAttributes() {
      if (eventEmitter == null) {
          return;
      }

    // Built once and reused by the listener, which applies it on every didSetVideo event.
    final AudioAttributes audioAttrs = new AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build();
    // Set the audio attributes prior to starting playback.
      try {
          eventEmitter.on("didSetVideo", (event) -> {
              applyAudioAttributes(audioAttrs, event); });
      } catch (Exception ex) {
          Log.e(tag, "Unable to set audio attributes for BrightCovePlayer", ex);
      }
  }

  private void setupAds(final String adTagUrl) {
      if (adTagUrl == null) {
          return;
      }
      final ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();

    // The three ad events are only logged under the class's simple name.
    eventEmitter.on("adStarted", new EventListener() {
      @Override
      public void processEvent(Event event) {
        Log.v(tag, event.getType());
      }
    });

    eventEmitter.on("didFailToPlayAd", new EventListener() {
      @Override
      public void processEvent(Event event) {
        Log.v(tag, event.getType());
      }
    });

    eventEmitter.on("adCompleted", new EventListener() {
      @Override
      public void processEvent(Event event) {
        Log.v(tag, event.getType());
      }
    });


    // The activity closes itself once the content finishes playing.
    eventEmitter.on("completed", new EventListener() {
      @Override
      public void processEvent(Event event) {
        PrerollAdsVideoActivity.this.finish();
      }
    });

    // Set the Ad URL on the IMA plugin when Brightcove IMA SDK asks for it.
    eventEmitter.on("adsRequestForVideo", new EventListener() {
      @Override
      public void processEvent(Event event) {
        // Create an AdDisplayContainer.
        AdDisplayContainer container = sdkFactory.createAdDisplayContainer();
        // imaPlugin is assigned at the end of setupAds, after this listener is registered, and it
        // is read only when the event fires.
        container.setPlayer(imaPlugin.getVideoAdPlayer());
        container.setAdContainer(brightcoveVideoView);

        // Create an ads request.
        AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        request.setAdDisplayContainer(container);

        // Respond to the event with the new ad request.
        List<AdsRequest> adRequests = new ArrayList<>(1);
        adRequests.add(request);
        // The request list travels back in the event's adsRequests property when the event is
        // answered through the emitter.
        event.properties.put("adsRequests", adRequests);
        eventEmitter.respond(event);
      }
    });

    // Created after every listener above is registered on the same emitter.
    imaPlugin = new GoogleIMAComponent(this.brightcoveVideoView, eventEmitter, true);
  }
}
