/*
 * Contract for loading reader content and putting a reader fragment on screen. Content can be
 * given as an edition id, a URL, a JSON string, a parsed JSONObject, a list of page ids or an
 * already built PageCollection. Progress is reported through a ReaderLoadListener. Overloads
 * differ in whether they also take ContentOptions, an AppCompatActivity and a FragmentManager.
 * getReaderFragment builds an IReader for a PageCollection, and the loadReaderFragment overloads
 * place such a fragment into a container view, either through an IReaderContainer or through an
 * activity with an optional tag and back-stack flag.
 */
package com.sollario.reader_sdk.component.reader;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.sollario.reader_sdk.activity.IReaderContainer;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.fragment.reader.IReader;

import java.util.List;

import org.json.JSONObject;

public interface IReaderLoader
{
    void loadEdition(Context context, String editionId, ReaderLoadListener readerLoadListener);

    void loadEdition(Context context, String editionId, ContentOptions contentOptions, ReaderLoadListener readerLoadListener);

    void loadUrl(Context context, String url, ReaderLoadListener readerLoadListener);

    void loadUrl(Context context, String url, ContentOptions contentOptions, ReaderLoadListener readerLoadListener);

    void loadJsonString(Context context, String jsonString, ReaderLoadListener readerLoadListener);

    void loadJsonString(Context context, String jsonString, ContentOptions contentOptions, ReaderLoadListener readerLoadListener);

    void loadJson(Context context, JSONObject json, ReaderLoadListener readerLoadListener);

    void loadJson(Context context, JSONObject json, ContentOptions contentOptions, ReaderLoadListener readerLoadListener);

    /**
     * This is the only way to load by page ids, and unlike the other sources it has no overload
     * without ContentOptions.
     */
    void loadPageIds(Context context, List<String> pageIds, ContentOptions contentOptions, ReaderLoadListener readerLoadListener);

    void loadEdition(Context context, PageCollection pc, ReaderLoadListener readerLoadListener);

    void loadEdition(Context context, AppCompatActivity activity, PageCollection pc, ContentOptions contentOptions, ReaderLoadListener readerLoadListener);

    void loadEdition(Context context, AppCompatActivity activity, FragmentManager fragmentManager, PageCollection pc, ContentOptions contentOptions, ReaderLoadListener readerLoadListener);

    /**
     * Takes exactly the same parameters as the fullest loadEdition overload, so only the method
     * name tells the two apart.
     */
    void loadCompleteEdition(Context context, AppCompatActivity activity, FragmentManager fragmentManager, PageCollection pc, ContentOptions contentOptions, ReaderLoadListener readerLoadListener);

    /**
     * The returned fragment is typed to PageCollection or a subtype of it, which matches what
     * every loadReaderFragment overload accepts.
     */
    IReader<? extends PageCollection> getReaderFragment(PageCollection pc, ReaderLoadListener readerLoadListener);

    IReader<? extends PageCollection> getReaderFragment(PageCollection pc, ContentOptions contentOptions, ReaderLoadListener readerLoadListener);

    /**
     * Method to populate a Container Activity with a Reader Fragment
     *
     * @param containerActivity The container to load into
     * @param containerViewId The view id hosting the fragment
     * @param fragment The reader fragment to load
     */
    void loadReaderFragment(IReaderContainer containerActivity, int containerViewId, IReader<? extends PageCollection> fragment);

    /**
     * This overload takes a back-stack flag but no tag.
     */
    void loadReaderFragment(AppCompatActivity activity, int containerViewId, boolean shouldBackstack, IReader<? extends PageCollection> frag);

    void loadReaderFragment(AppCompatActivity activity, int containerViewId, String tag, boolean shouldBackstack, IReader<? extends PageCollection> frag);

    /**
     * This overload takes a tag but has no back-stack flag.
     */
    void loadReaderFragment(AppCompatActivity activity, int containerViewId, String tag, IReader<? extends PageCollection> frag);
}
