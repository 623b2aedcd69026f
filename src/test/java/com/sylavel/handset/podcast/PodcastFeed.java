package com.sylavel.handset.podcast;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.handset.PodcastActivity;
import com.sylavel.handset.SplashScreenActivity;
import com.sylavel.handset.podcast.ui.service.PodcastService;
import com.sylavel.handset.view.BottomNavigationBar;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.credentials.CredentialPrefs;
import app.prefs.AppPrefs;
import host.SampleContent;
import host.Start;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.PodcastRoutes;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the podcast tests share: the stand-in directory and feed, the app started as a reader starts it with the
 * Podcasts tab tapped, PodcastService bound as the system binds it, and a wait that lets the main looper run
 * while the network answers.
 */
public final class PodcastFeed {
    public static final String FEED_PATH = "/rss/morning-brief";
    /** The colour of Reef Radio's picture. */
    public static final int PICTURE = 0xFF00897B;
    /** The PodcastService that the app's last start bound. */
    public static PodcastService service;

    private PodcastFeed() {}

    /**
     * Stores the directory and feed, starts the app (splash, then MainActivity) for a reader who is or isn't a
     * subscriber, taps the Podcasts tab and returns the PodcastActivity it opens.
     */
    public static PodcastActivity open(boolean subscriber) throws Exception {
        storeDirectoryAndFeed();
        return start(subscriber);
    }

    /** Starts the app with what the stand-in holds and taps the Podcasts tab, as {@link #open} does. */
    public static PodcastActivity start(boolean subscriber) throws Exception {
        host.Start.newProcess();
        SampleContent.store();
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.setOnboardingShown(app);
        new CredentialPrefs(app).setSubscriber(subscriber);
        service = bindPodcastService();
        Activity main = Start.follow(Start.launch(new Intent(app, SplashScreenActivity.class)));
        BottomNavigationBar bar = main.findViewById(com.dorvinor.newspaper.cairnspost.R.id.bottom_navbar);
        bar.getTabAt(bar.findPositionById(com.dorvinor.newspaper.cairnspost.R.id.bottom_nav_item_podcasts)).view.performClick();
        return (PodcastActivity) Start.follow(main);
    }

    /** The browse screen's list (the index's first tab) once it shows the directory's category and channel. */
    public static RecyclerView browseList(PodcastActivity activity) {
        RecyclerView list = activity.findViewById(R.id.channelList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        layOut(list);
        return list;
    }

    /** Taps Morning Brief in the browse list; for a subscriber, returns the channel screen's list of episodes. */
    public static RecyclerView openChannel(PodcastActivity activity) {
        return openChannel(activity, 1, 3);
    }

    /** Taps the browse list's channel at a position; returns its list once it has that many rows (header, episodes). */
    public static RecyclerView openChannel(PodcastActivity activity, int position, int rows) {
        browseList(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.fragment_channel_list_recycleview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        layOut(list);
        return list;
    }

    /**
     * The directory's index page (category News with two channels) and their feeds: Morning Brief, two episodes and
     * no picture; Reef Radio, one episode and its picture (a solid teal square, {@link #PICTURE}).
     */
    public static void storeDirectoryAndFeed() {
        // a validated network, which downloads wait for
        android.net.ConnectivityManager connectivity = RuntimeEnvironment.getApplication()
                .getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(capabilities).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // the podcast database lives as long as the process (here: the test run), so each test starts it empty
        Thread clear = new Thread(() -> database.DatabaseProvider.get(RuntimeEnvironment.getApplication()).clearAllTables());
        clear.start();
        try {
            clear.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        StandInServer.start();
        StandInServer.clear();
        PodcastRoutes.register();
        String feed = PodcastRoutes.storeFeed(FEED_PATH, "<?xml version=\"1.0\"?><rss><channel>"
                + "<title>Morning Brief</title><description>The day's news</description><language>en</language>"
                + "<itunes:category text=\"News\"/>"
                + item("ep2", "Tuesday's brief", "Wed, 02 Dec 2026 06:00:00 +0000", "00:12:30")
                + item("ep1", "Monday's brief", "Tue, 01 Dec 2026 06:00:00 +0000", "00:10:00")
                + "</channel></rss>");
        PodcastRoutes.storeAudio("/audio/ep1.mp3", silence());
        PodcastRoutes.storeAudio("/audio/ep2.mp3", silence());
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(32, 32, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(PICTURE);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        StandInServer.store(PodcastRoutes.FEED_HOST, "/art/reef-radio.png", "image/png", png.toByteArray());
        String reef = PodcastRoutes.storeFeed("/rss/reef-radio", "<?xml version=\"1.0\"?><rss><channel>"
                + "<title>Reef Radio</title><description>Out on the reef</description><language>en</language>"
                + "<image><url>https://" + PodcastRoutes.FEED_HOST + "/art/reef-radio.png</url></image>"
                + item("reef1", "Low tide", "Wed, 02 Dec 2026 07:00:00 +0000", "00:05:00") + "</channel></rss>");
        PodcastRoutes.storeAudio("/audio/reef1.mp3", silence());
        PodcastRoutes.storeDirectory("cairnspost", "index", "{\"categories\":[{\"title\":\"News\",\"slug\":\"news\","
                + "\"channels\":[{\"showId\":\"morning-brief\",\"title\":\"Morning Brief\",\"rssUrl\":\"" + feed
                + "\",\"episodeCount\":2},{\"showId\":\"reef-radio\",\"title\":\"Reef Radio\",\"rssUrl\":\"" + reef
                + "\",\"episodeCount\":1}]}]}");
    }

    /** One second of silence as a WAV file (8 kHz, mono, 16 bit), served as an episode's audio. */
    public static byte[] silence() {
        int dataLength = 16000;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + dataLength).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes());
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes()).putInt(dataLength);
        return wav.array();
    }

    private static String item(String id, String title, String date, String duration) {
        return "<item><guid>" + id + "</guid><title>" + title + "</title><description>About " + title
                + "</description><pubDate>" + date + "</pubDate><itunes:duration>" + duration + "</itunes:duration>"
                + "<enclosure url=\"https://" + PodcastRoutes.FEED_HOST + "/audio/" + id + ".mp3\" type=\"audio/mpeg\"/>"
                + "</item>";
    }

    /** Starts PodcastService and lets bindService reach it, as the system would. */
    public static PodcastService bindPodcastService() {
        ServiceController<PodcastService> controller = Robolectric.buildService(PodcastService.class).create();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PodcastService.class),
                controller.get().onBind(new android.content.Intent(app, PodcastService.class)));
        return controller.get();
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            if (!text.isEmpty()) out.add(text);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
