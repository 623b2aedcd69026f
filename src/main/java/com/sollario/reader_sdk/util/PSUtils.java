/*
 * Gathers static helpers for the reader SDK: Java serialization to and from bytes, reading
 * streams, files and assets as text, SHA-1 hex hashing, list diffing and pairing, video id
 * extraction, bitmap loading, dialog and toast display, layout-direction and size conversions, and
 * decimal rounding. The helpers share no mutable state, since the only fields are constants. Many
 * methods that do I/O or parsing catch their own failures, wrap them in a ContentException
 * reported through the ReaderManager singleton, and return null or a partial result, so callers
 * should check results instead of expecting exceptions. convertToBytes, convertFromBytes and round
 * instead pass their exceptions to the caller. The UI helpers check whether they run on the main
 * looper and otherwise post the work to a main-thread Handler.
 */
package com.sollario.reader_sdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;
import com.sollario.reader_sdk.component.listener.PageSelectedListener;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.utilities.DeviceUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.FileUtils;

@SuppressWarnings("unused")
public class PSUtils {

    /**
     * Marker placed between the two parts built by insertSeparator. Code that later splits such a
     * value must split on this exact three-character string.
     */
    public static final String SEPARATOR = "{|}";
    /**
     * Used as the source tag on every ContentException this class reports.
     */
    private static final String TAG = PSUtils.class.getSimpleName();
    /**
     * Maps a 4-bit value from 0 to 15 to its uppercase hex digit. bytesToHex indexes it with each
     * half of a byte.
     */
    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Converts the passed in param into an array of bytes to be used for storing
     *
     * @return A byte array of the passed in param
     */
    public static byte[] convertToBytes(Object object) throws IOException {
        byte[] storedObject;
        // Java serialization writes the whole object graph. The object and everything it
        // references must be Serializable, or writeObject throws NotSerializableException to the
        // caller.
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
             ObjectOutput out = new ObjectOutputStream(bos)) {
            out.writeObject(object);
            storedObject = bos.toByteArray();
        }
        return storedObject;
    }

    /**
     * Converts the passed in byte array into its object representation
     *
     * @return the object representation of the passed in byte array
     */
    public static Object convertFromBytes(byte[] bytes) throws IOException, ClassNotFoundException {
        Object object;
        // readObject rebuilds the graph written by convertToBytes. The classes must be loadable
        // here or ClassNotFoundException is thrown, and bytes not in serialization format raise an
        // IOException such as StreamCorruptedException.
        try (ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
             ObjectInput in = new ObjectInputStream(bis)) {
            object = in.readObject();
        }
        return object;
    }

    /**
     * Reads the whole stream into a UTF-8 string
     *
     * @return the stream contents, or null if reading failed
     */
    public static String convertStreamToString(InputStream inputStream) {
        // Only the output buffer is closed here. The caller's stream is read to its end but left
        // open for the caller to close.
        try (ByteArrayOutputStream result = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                result.write(buffer, 0, length);
            }
            // The collected bytes are decoded as UTF-8 once, after all reads, so a multi-byte
            // character split across two 1024-byte reads still decodes correctly.
            return result.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            // On a read failure the error is reported and the method falls through to return null.
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return null;
    }

    /**
     * Converts a dp value to pixels using the system display metrics
     *
     * @param dp - the size in dp
     * @return the size in pixels
     */
    public static double dpToPx(int dp) {
        // Scales by the system resources' display density, not by any particular context. For
        // example, 10 dp at density 2.0 gives 20.0 px.
        return android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Converts a string to an SHA-1 hash
     *
     * @param passwd The String to be converted to a hash
     * @return an SHA-1 version of the string
     */
    public static String sha1Hash(String passwd) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-1");
            // The text is hashed as UTF-8 bytes, so a string gives the same hash whatever the
            // device's default charset is. The 20-byte digest becomes 40 uppercase hex characters.
            byte[] bytes = passwd.getBytes(StandardCharsets.UTF_8);

            md.update(bytes, 0, bytes.length);

            byte[] digest = md.digest();
            return bytesToHex(digest);
        } catch (NoSuchAlgorithmException e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return null;
    }

    /**
     * Each byte becomes two uppercase hex characters, high nibble first. The output is exactly
     * twice the input length, and an empty array gives an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns a negative byte into 0..255 before shifting. For byte -85
            // (0xAB), v is 171, v >>> 4 is 10 giving 'A', and v & 0x0F is 11 giving 'B'. Without
            // the mask, shifting a sign-extended int would index far past the 16-entry table.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Builds options whose uniqueId is the given value and whose date is today's local date as
     * day/month/year without zero padding. For example, day 5 with Calendar.MONTH 2 yields "5/3/"
     * followed by the year.
     */
    public static ContentOptions createDefaultPublicationContentOptions(String cqueDate) {
        ContentOptions options = new ContentOptions();
        options.uniqueId = cqueDate;
        Calendar cal = Calendar.getInstance();
        String day = cal.get(Calendar.DAY_OF_MONTH) + "";
        String month = (cal.get(Calendar.MONTH) + 1) + "";//Add 1 to start count from list index
        String year = cal.get(Calendar.YEAR) + "";
        String currentDate = day + "/" + month + "/" + year;
        options.date = currentDate;
        return options;
    }

    /**
     * Builds a List of Lists from the given List of PageGroups
     *
     * @param pageGroups: The List of PageGroups to be converted
     * @return a List of Lists of T from the given List of PageGroups
     */
    public static <T> List<List<T>> pageGroupsToListList(List<PageGroup> pageGroups) {
        List<List<T>> pages = new ArrayList<List<T>>();
        // A null input gives an empty outer list. Null groups are skipped, so when nulls are
        // present an outer index can differ from the index in pageGroups.
        if (pageGroups != null) {

            for (PageGroup pageGroup : pageGroups) {
                if (pageGroup != null) {
                    List<T> list = new ArrayList<T>(pageGroup.getPageCount());
                    // The cast is unchecked and T is not verified at runtime. The caller must
                    // choose the type the pages really hold, or a ClassCastException appears later
                    // wherever elements are read as T.
                    list.addAll((Collection<? extends T>) pageGroup.getPages());
                    pages.add(list);
                }
            }
        }
        return pages;
    }

    /**
     * Compares the lists position by position and maps an index to the improved element when that
     * element is non-null and not equal to the original one. Indices where improved is shorter or
     * holds null are left out, so removals never appear. For original [a, b, c] and improved [a,
     * x], index 0 matches, index 1 gives 1→x, and index 2 is skipped, so the result is {1: x}.
     */
    public static Map<Integer, Object> getDifference(List<?> original, List<?> improved) {
        // LinkedHashMap keeps the entries in ascending index order as they are found.
        Map<Integer, Object> result = new LinkedHashMap<>();
        // A null list is treated as empty, so with a null original every non-null improved element
        // is reported.
        if (original == null) {
            original = new ArrayList<>(0);
        }
        if (improved == null) {
            improved = new ArrayList<>(0);
        }
        try {
            int size = original.size() > improved.size() ? original.size() : improved.size();
            for (int i = 0; i < size; i++) {
                Object t1 = null;
                Object t2 = null;
                if (i < original.size()) {
                    t1 = original.get(i);
                }
                if (i < improved.size()) {
                    t2 = improved.get(i);
                }
                // equals is called on the improved element, so a null original slot against a
                // non-null improved one always counts as changed.
                if (t2 != null && !t2.equals(t1)) {
                    result.put(i, t2);
                }
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return result;
    }

    /**
     * Creates a String from a given file
     */
    public static String createStringFromFile(File file) {
        // Decodes with the platform default charset, unlike convertStreamToString, which always
        // uses UTF-8.
        String vendorStr = null;
        try (FileInputStream stream = new FileInputStream(file)) {
            InputStreamReader reader = new InputStreamReader(stream);
            StringBuilder stringBuilder = new StringBuilder();
            int nRead;
            char[] buf = new char[1024];
            while ((nRead = reader.read(buf)) != -1) {
                stringBuilder.append(buf, 0, nRead);
            }
            vendorStr = stringBuilder.toString();
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return vendorStr;
    }

    /**
     * Converts a PSDownloadState to an ITEM_STATE
     *
     * @param state - the PSDownloadState to be converted
     * @return an ITEM_STATE for the given PSDownloadState
     */
    public static PSConfigItemState.ITEM_STATE convertPSDownloadStateToPSConfigItemState(PSEditionManager.PSDownloadState state) {
        // Each in-progress state maps to ACTIVE, SUCCESS maps to INACTIVE, and any other state
        // maps to DEFAULT. A null state throws NullPointerException from the switch itself.
        switch (state) {
            case QUEUED:
            case DOWNLOADING:
            case EXTRACTED:
            case EXTRACTING:
            case PROCESSING:
                return PSConfigItemState.ITEM_STATE.ACTIVE;
            case SUCCESS:
                return PSConfigItemState.ITEM_STATE.INACTIVE;
            default:
                return PSConfigItemState.ITEM_STATE.DEFAULT;
        }
    }

    /**
     * Converts a given List of String IDs to a List of String pairs split by ","
     */
    public static List<String> convertIdListToIdPairsList(List<String> ids) {
        List<String> pairs = new ArrayList<>();
        if (ids != null) {
            // The first id is added alone, then ids are joined two at a time. For [a, b, c, d, e]
            // the result is ["a", "b,c", "d,e"]; a last id without a partner is added alone, so
            // [a, b, c, d] gives ["a", "b,c", "d"].
            for (int i = 0; i < ids.size(); i++) {
                if (i == 0 || i == ids.size() - 1) {
                    pairs.add(ids.get(i));
                } else {
                    // The pre-increment consumes the partner inside this iteration, and the loop's
                    // own increment then moves past it, so each id appears once.
                    pairs.add(ids.get(i) + "," + ids.get(++i));
                }
            }
        }
        return pairs;
    }

    /**
     * Returns the id after "watch?v=" up to the first '&', or else the text after "/v/" up to the
     * first '?'. A null link or out-of-range offsets are caught and reported, and the method gives
     * null.
     */
    public static String getVideoIdFromYoutubeLink(String link) {
        String videoID = null;
        try {
            if (link.contains("watch?v=")) {
                // Adding 8, the length of "watch?v=", starts at the id. For ".../watch?v=abc&t=5"
                // the id is "abc".
                int start = link.indexOf("watch?v=") + 8;
                if (link.contains("&")) {
                    int end = link.indexOf("&");
                    videoID = link.substring(start, end);
                } else {
                    videoID = link.substring(start);
                }
            } else {
                // Adding 3 skips "/v/". For ".../v/abc?x=1" the id is "abc".
                int start = link.indexOf("/v/") + 3;
                if (link.contains("?")) {
                    int end = link.indexOf("?");
                    videoID = link.substring(start, end);
                } else {
                    videoID = link.substring(start);
                }
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return videoID;
    }

    /**
     * Consts.isDebug is a nullable Boolean, and while it is unset this reports false.
     */
    public static boolean isDebug() {
        if (Consts.isDebug != null) {
            return Consts.isDebug;
        }
        return false;
    }

    /**
     * Load a bitmap from a given path on the device
     */
    public static Bitmap loadBitmapFromPath(String filePath) {
        // A missing file surfaces as an exception from FileInputStream. That exception is reported
        // before the method returns null.
        File imgFile = new File(filePath);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(imgFile);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // With inScaled false the image decodes at its own pixel size, without density
            // scaling.
            options.inScaled = false;
            options.inDither = true;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // decodeStream itself returns null for data it cannot decode. The finally block closes
            // the stream on both the success and failure paths.
            return BitmapFactory.decodeStream(fis, null, options);
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    contentException.setInternalException(e);
                    ReaderManager.getInstance().reportError(contentException);
                }
            }
        }
        return null;
    }

    /**
     * Shows a dialog for picking the left or right page; when called off the main thread
     * it is posted to the main thread.
     */
    public static void showSelectPageDialog(final Context context, String title, String leftPageText, String rightPageText, final PageSelectedListener listener, final ViewGroup root) {
        try {
            if (context != null) {
                // Views and dialogs are built only on the main thread. Calls from other threads
                // take the else branch, which posts this same call so that it reruns through this
                // branch.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // root only supplies layout parameters for inflation. With attachToRoot false
                    // the view is not added to root, and the dialog hosts it instead.
                    final ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_select_page, root, false);
                    final TextView left = rootView.findViewById(R.id.left);
                    final TextView right = rootView.findViewById(R.id.right);
                    // Empty or null labels fall back to the library's left and right string
                    // resources.
                    if (!TextUtils.isEmpty(leftPageText)) {
                        left.setText(leftPageText);
                    } else {
                        left.setText(R.string.left);
                    }
                    if (!TextUtils.isEmpty(rightPageText)) {
                        right.setText(rightPageText);
                    } else {
                        right.setText(R.string.right);
                    }

                    // The dialog is created before the click listeners are set, so they can
                    // capture it and dismiss it after notifying the listener.
                    final AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.reader_dialog_selectPage_title)
                    .setMessage(title)
                    .setView(rootView)
                    .setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> {
                        try {
                            dialogInterface.dismiss();
                        } catch (Exception e) {
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(e);
                            ReaderManager.getInstance().reportError(contentException);
                        }

                    }).create();

                    left.setOnClickListener(v -> {
                        try {
                            // The listener is notified before dismissal. If it throws, the error
                            // is reported and the dialog stays open.
                            listener.leftPageSelected();
                            dialog.dismiss();
                        } catch (Exception e) {
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(e);
                            ReaderManager.getInstance().reportError(contentException);
                        }

                    });
                    right.setOnClickListener(v -> {
                        try {
                            listener.rightPageSelected();
                            dialog.dismiss();
                        } catch (Exception e) {
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(e);
                            ReaderManager.getInstance().reportError(contentException);
                        }

                    });

                    dialog.show();

                } else {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (context != null) {
                            try {
                                showSelectPageDialog(context, title, leftPageText, rightPageText, listener, root);
                            } catch (Exception e) {
                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                contentException.setInternalException(e);
                                ReaderManager.getInstance().reportError(contentException);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Failures while inflating or showing are reported rather than thrown to the caller.
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    public static void displayUnknownErrorToast(Context context) {
        // Nothing is shown for a null context.
        if (context != null) {
            displayToast(context, context.getString(R.string.error_unknown));
        }
    }

    /**
     * Attempts to display a toast message
     *
     * @param context - the context to display from
     * @param message - the message to display
     */
    public static void displayToast(final Context context, final String message) {
        displayToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Attempts to display a toast message
     *
     * @param context  - the context to display from
     * @param message  - the message to display
     * @param duration - how long the toast should be for. Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public static void displayToast(final Context context, final String message, final int duration) {
        if (context != null) {
            try {
                // Toasts are shown by default. The config setting decides only when both
                // ReaderManager and its config manager exist.
                boolean shouldShowToasts = ReaderManager.getInstance() == null || ReaderManager.getInstance().getConfigManager() == null || ReaderManager.getInstance()
                    .getConfigManager().shouldShowToasts();
                // Empty or null messages are dropped without any report.
                if (shouldShowToasts && !TextUtils.isEmpty(message)) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        Toast.makeText(context, message, duration).show();
                    } else {
                        // Toast.makeText needs a Looper thread, so calls from other threads are
                        // posted to the main looper. The duration passed in is used on both paths.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (context != null) {
                                try {
                                    Toast.makeText(context, message, duration).show();
                                } catch (Exception e) {
                                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    contentException.setInternalException(e);
                                    ReaderManager.getInstance().reportError(contentException);
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.getInstance().reportError(contentException);
            }
        }

    }

    /**
     * Sums the children's measured widths, so the result is only meaningful after a measure pass.
     * The group's own padding and the children's margins are not added.
     */
    public static int calculateViewGroupWidth(ViewGroup viewGroup) {
        int width = 0;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            width = width + viewGroup.getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    /**
     * Treats a null context as destroyed and an Application as never destroyed. Activities report
     * their own isDestroyed, and any other context, such as a Service or a ContextWrapper around
     * an activity, reports false.
     */
    public static boolean isDestroyed(Context context) {
        if (context == null) {
            return true;
        }
        else if (context instanceof Application) {
            return false;
        }
        else if (context instanceof FragmentActivity) {
            return ((FragmentActivity) context).isDestroyed();
        }
        else if (context instanceof Activity) {
            return ((Activity) context).isDestroyed();
        } else {
            return false;
        }
    }

    public static boolean isValidUrl(Uri uri) {
        // A null Uri is invalid. Otherwise its string form goes through the String overload.
        if (uri != null) {
            return isValidUrl(uri.toString());
        }
        return false;
    }

    public static boolean isValidUrl(String url) {
        // The whole string must match Android's WEB_URL pattern, not just contain a URL.
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Loads a file from assets and returns a File
     */
    public static File loadAssetAsFile(Context context, String assetName) {
        try {
            InputStream inputStream = context.getAssets().open(assetName);
            // The copy is written into the cache directory under the asset's own name and replaces
            // any earlier copy on each call. Any failure, including a missing asset, is reported
            // and gives null.
            File file = new File(context.getCacheDir(), assetName);
            FileUtils.copyInputStreamToFile(inputStream, file);
            return file;
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
        return null;
    }

    public static String loadAssetTextAsString(Context context, String name) {
        BufferedReader in = null;
        try {
            StringBuilder buf = new StringBuilder();
            InputStream is = context.getAssets().open(name);
            in = new BufferedReader(new InputStreamReader(is));

            String str;
            boolean isFirst = true;
            // Lines are rejoined with '\n' only between them, so a trailing newline is dropped and
            // \r\n endings become \n. For example, the asset "a\r\nb\n" yields "a\nb".
            while ((str = in.readLine()) != null) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    buf.append('\n');
                }
                buf.append(str);
            }
            return buf.toString();
        } catch (IOException e) {
            // Read errors are not reported to ReaderManager. They are only logged when isDebug is
            // true, and the method returns null.
            if (isDebug()) {
                Log.e("StaticUtils", "Error opening asset " + name);
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    if (isDebug()) {
                        Log.e("StaticUtils", "Error closing asset " + name);
                    }
                }
            }
        }

        return null;
    }

    public static int getLayoutDirectionFromConfigSetting(boolean isRightToLeft) {
        // true gives LAYOUT_DIRECTION_RTL and false gives LAYOUT_DIRECTION_LTR.
        return isRightToLeft ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
    }

    public static int getLayoutDirectionFromConfigSetting(String configSetting) {
        // Only "system", in any letter case, follows the device locale. Any other value, including
        // null, is left to right.
        if ("system".equalsIgnoreCase(configSetting)) {
            return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        }
        return View.LAYOUT_DIRECTION_LTR;
    }

    public static double getWidthAsPercentageOfScreen(Context context, double percentage) {
        // percentage is on a 0 to 100 scale and is applied to the first value of
        // DeviceUtils.getScreenSize. For 50 and a first value of 1080, the result is 540.0.
        double percent = percentage / 100;
        int[] screenSize = DeviceUtils.getScreenSize(context);
        double screenWidth = screenSize[0];
        return screenWidth * percent;
    }

    /**
     * Returns composite string with {@link com.sollario.reader_sdk.util.PSUtils#SEPARATOR}
     * <p>
     */
    public static String insertSeparator(String str1, String str2) {
        // For "a" and "b" the result is "a{|}b". A null part is appended as the text "null".
        StringBuilder builder = new StringBuilder()
                .append(str1)
                .append(SEPARATOR)
                .append(str2);
        return builder.toString();
    }

    public static double round(double value, int places) {
        // A negative places is rejected before any rounding.
        if (places < 0) throw new IllegalArgumentException();

        // new BigDecimal(double) keeps the double's exact binary value, so a half that is not
        // exact in binary may round down. 1.005 is stored slightly below 1.005, so round(1.005, 2)
        // gives 1.0, while round(2.5, 0) gives 3.0.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }
}
