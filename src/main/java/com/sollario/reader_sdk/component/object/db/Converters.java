/*
 * Static converter pairs. Each from...ToString method has a fromString... partner that reads its
 * output back, so a stored value must be read with the matching partner. Gson handles sections,
 * string maps and header pairs, org.json handles media objects, and a Parcel handles
 * ContentOptions.
 */
package com.sollario.reader_sdk.component.object.db;

import android.os.Parcel;
import android.util.Base64;

import com.android.volley.Header;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.ReaderSection;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns the values that the databases keep in one column into text and back: media objects
 * (each as MediaObject's own JSON), sections, header maps and lists (JSON), download states (the
 * name) and content options (their Parcel form in Base64). Null stays null.
 */
public final class Converters {
    /**
     * One shared Gson instance. Gson is thread-safe, so database threads may use it at the same
     * time.
     */
    private static final Gson GSON = new Gson();

    private Converters() {
    }

    public static String fromMediaObjectListToString(List<MediaObject> list) {
        if (list == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (MediaObject mediaObject : list) {
            // Each object is stored as a JSON string element, not as a nested object. The reader
            // passes each string back to MediaObject.fromString.
            array.put(mediaObject == null ? null : mediaObject.toString());
        }
        return array.toString();
    }

    public static ArrayList<MediaObject> fromStringToMediaObjectList(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(text);
            ArrayList<MediaObject> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(MediaObject.fromString(array.optString(i)));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    public static String fromReaderSectionListToString(List<ReaderSection> sections) {
        return sections == null ? null : GSON.toJson(sections);
    }

    public static List<ReaderSection> fromStringToReaderSectionList(String text) {
        // The TypeToken keeps the generic element type, so elements come back as ReaderSection
        // objects instead of Gson's generic maps.
        return text == null ? null : GSON.fromJson(text, new TypeToken<List<ReaderSection>>() {}.getType());
    }

    public static String fromMapStringStringToString(Map<String, String> map) {
        return map == null ? null : GSON.toJson(map);
    }

    public static Map<String, String> fromStringToMapStringString(String text) {
        return text == null ? null : GSON.fromJson(text, new TypeToken<Map<String, String>>() {}.getType());
    }

    public static String fromHeaderListToString(List<Header> headers) {
        if (headers == null) {
            return null;
        }
        // Headers become two-element string arrays. For example, name Accept with value text/html
        // is stored as [["Accept","text/html"]], and the reader takes index 0 as the name and
        // index 1 as the value.
        List<String[]> pairs = new ArrayList<>(headers.size());
        for (Header header : headers) {
            pairs.add(new String[] {header.getName(), header.getValue()});
        }
        return GSON.toJson(pairs);
    }

    public static List<Header> fromStringToHeaderList(String text) {
        if (text == null) {
            return null;
        }
        List<String[]> pairs = GSON.fromJson(text, new TypeToken<List<String[]>>() {}.getType());
        List<Header> headers = new ArrayList<>(pairs.size());
        for (String[] pair : pairs) {
            headers.add(new Header(pair[0], pair[1]));
        }
        return headers;
    }

    public static String fromPSDownloadStateToString(PSEditionManager.PSDownloadState state) {
        return state == null ? null : state.name();
    }

    public static PSEditionManager.PSDownloadState fromStringToPSDownloadState(String text) {
        // valueOf throws IllegalArgumentException for a name that no constant has. Renaming or
        // removing a PSDownloadState constant therefore makes rows stored under the old name
        // unreadable.
        return text == null ? null : PSEditionManager.PSDownloadState.valueOf(text);
    }

    public static String fromContentOptionsToString(ContentOptions options) {
        if (options == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            options.writeToParcel(parcel, 0);
            // NO_WRAP keeps the Base64 text on one line; the reader decodes it with the same flag.
            return Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
        } finally {
            // Recycling in finally returns the Parcel to its pool even when writeToParcel throws.
            parcel.recycle();
        }
    }

    public static ContentOptions fromStringToContentOptions(String text) {
        if (text == null) {
            return null;
        }
        byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end of the data, so the position is reset
            // to 0. CREATOR must then read the fields in the same order that writeToParcel wrote
            // them.
            parcel.setDataPosition(0);
            return ContentOptions.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
