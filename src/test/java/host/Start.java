package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.StandInServer;

/**
 * The app's host: `mvn test -Dtest=Start [-Dstart="com.x.SomeActivity key=value ..."]` creates the manifest's
 * Application, launches the launcher activity (or the one named, with string extras), follows the activities
 * that it starts as a device would, lets the main looper run, prints the texts on the screen and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Start {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        SampleContent.store();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        String start = System.getProperty("start", "").trim();
        Intent intent;
        if (start.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            intent = new Intent(main).setComponent(new ComponentName(app, found.get(0).activityInfo.name));
        } else {
            String[] words = start.split("\\s+");
            intent = new Intent().setComponent(new ComponentName(app, words[0]));
            for (int i = 1; i < words.length; i++) {
                String[] pair = words[i].split("=", 2);
                intent.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
            }
        }
        Activity activity = follow(launch(intent));
        System.out.println("== " + activity.getClass().getName() + " ==");
        View root = activity.getWindow().getDecorView();
        System.out.print(texts(root));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /** Launches each activity that the app starts next (up to five), as a device would; returns the last. */
    public static Activity follow(Activity activity) throws Exception {
        for (int hop = 0; hop < 5; hop++) {
            Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            System.out.println("started: " + next.getComponent().getClassName());
            activity = launch(next);
        }
        return activity;
    }

    private static android.app.Application providersOf;

    /**
     * Starts the app's process anew, as each test's Application is new: no singletons of the last one, and the
     * manifest's content providers created. A test that sets preferences before its launch calls it first.
     */
    @SuppressWarnings("unchecked")
    public static void newProcess() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        providersOf = app;
        for (String[] single : new String[][] {{"com.sylavel.api.config.RemoteConfig", "instance"},
                {"app.prefs.AppPrefs", "prefs"}, {"com.sylavel.api.auth.AuthAPI", "instance"}}) {
            java.lang.reflect.Field field = Class.forName(single[0]).getDeclaredField(single[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // a device holds the connected state's sticky broadcast, delivered to each receiver as it registers
        app.sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        for (android.content.pm.ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS).providers) {
            // FileProvider serves getUriForFile from its paths alone; Robolectric's provider info drops its grant flag
            if (p.name.equals("androidx.core.content.FileProvider")) continue;
            Robolectric.setupContentProvider((Class<android.content.ContentProvider>) Class.forName(p.name), p.authority);
        }
    }

    /** Launches the activity that the intent names, or else the one that the package manager resolves it to. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws Exception {
        if (providersOf != org.robolectric.RuntimeEnvironment.getApplication()) newProcess();
        if (intent.getComponent() == null) {
            android.content.pm.ActivityInfo to = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
            intent.setComponent(new ComponentName(to.packageName, to.name));
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    /** Waits for an answer that the app delivers on the main thread, letting the main looper run meanwhile. */
    public static <T> T await(java.util.concurrent.Future<T> answer) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!answer.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer.get(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Lets the main looper and the app's background work run for a while, as a device's would. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + Long.getLong("start.settle", 3000);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            draw();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws each window at the main looper's time, as a device's frame does (Robolectric draws none): the views'
     * animations move on with it and, at their end, tell their views.
     */
    private static void draw() {
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.getWidth() == 0 || root.getHeight() == 0 || !root.isAttachedToWindow()) continue;
            org.robolectric.util.ReflectionHelpers.setField(org.robolectric.util.ReflectionHelpers.getField(root, "mAttachInfo"),
                    "mDrawingTime", android.os.SystemClock.uptimeMillis());
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** The texts that a view tree shows, one a line, in drawing order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.append(texts(group.getChildAt(i)));
        }
        return out.toString();
    }
}
