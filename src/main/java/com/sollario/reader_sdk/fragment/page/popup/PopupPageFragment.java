/*
 * Shows a popup article inside a child web view fragment and handles the article's print, share,
 * text-to-speech and text-size features. loadContent fetches a PageGroup and moves to the UI
 * thread. loadWebView then rewrites the article HTML, builds a PopupWebViewFragment, attaches its
 * listeners and puts it in the web view container. The content-load listener marks the page loaded
 * and makes the container visible. Page buttons call back through ArticleInteractionListener, and
 * the JavaScript bridge and action manager carry text-size and speech state between this page,
 * other popup pages and the web view. Most methods report failures to ReaderManager instead of
 * throwing them.
 */
package com.sollario.reader_sdk.fragment.page.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.object.content.BaseContent;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.PopupContentObject;
import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.SimpleContent;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.component.viewholders.ErrorCardVH;
import com.sollario.reader_sdk.component.viewholders.PopupErrorCardVH;
import com.sollario.reader_sdk.fragment.page.PageFragment;
import com.sollario.utilities.FileManipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * Popup page base built on PageFragment; everything it adds is in the members below, and
 * subclasses inherit the web view wiring, print, share and speech handling unchanged.
 */
public abstract class PopupPageFragment extends PageFragment {

    private static final String TAG = "PS_" + PopupPageFragment.class.getSimpleName();

    /**
     * Callbacks that the child web view fragment invokes for the article's print, share and speak
     * buttons; loadWebView supplies the only implementation shown, bound to the loaded
     * PopupContentObject.
     */
    public interface ArticleInteractionListener {
        public void print();

        public void share();

        public void textToSpeech();
    }

    /**
     * Holds the off-screen print WebView from the moment it starts loading until createWebPrintJob
     * has run for it, after which it is set back to null.
     */
    private WebView mTempWebView;

    /**
     * The view that hosts the child web view fragment; set in setupViews and made visible in
     * onPageContentLoaded.
     */
    protected ViewGroup mWebViewContainer;
    /**
     * Child fragment that renders the article; a new instance is created on each loadWebView call,
     * and several methods null-check it because it stays null until then.
     */
    protected PopupWebViewFragment mWebViewFragment;

    /**
     * Set once handleTextToSpeech has sent a TTS_SPEAK action, so onPause knows to send TTS_STOP;
     * nothing shown clears it again.
     */
    private boolean mHasTTS = false;

    /**
     * Sends the given WebView's document to the system print service under a job named after the
     * app string plus " Document". Nothing happens when the fragment is not usable.
     */
    @SuppressLint("NewApi")
    private void createWebPrintJob(WebView webView) {
        try {
            if (usable()) {
                PrintManager printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
                String jobName = getString(R.string.app_name) + " Document";

                PrintDocumentAdapter printAdapter = null;
                // From Lollipop the adapter is created with the job name; older releases only
                // offer the no-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    printAdapter = webView.createPrintDocumentAdapter(jobName);
                } else {
                    printAdapter = webView.createPrintDocumentAdapter();
                }

                // Empty PrintAttributes leave paper size, colour and margins to the print dialog
                // defaults.
                printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
            }
        }catch (Exception e){
            // This is the error pattern used across the class. The cause is wrapped in an
            // EXCEPTION-reason ContentException tagged with TAG and passed to
            // ReaderManager.getInstance().reportError, so the caller just sees nothing happen.
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Built fresh by doWebViewPrint and read later inside its onPageFinished callback. A second
     * print request made before the first page finishes loading replaces the values the first load
     * will see.
     */
    private String cssString;
    private String jsString;

    /**
     * Loads the article HTML into a new WebView that is never added to a layout, optionally
     * injects print CSS, and starts the print job once the page has finished loading.
     */
    private void doWebViewPrint(String htmlForPrint) {
        try {
            if (usable()) {
                cssString = "";
                jsString = "";

                //Puzzle page detection (by header)
                String puzzleHeader = "Puzzles -";

                // Pages whose HTML contains the header text "Puzzles -" get special print styling.
                // For every other page cssString stays empty, which makes onPageFinished print
                // straight away.
                if (htmlForPrint.contains(puzzleHeader)) {
                    String elements = "img { max-height: 95% !important; max-width: 95% !important; display: block; margin: 0px auto; } ";
                    String images = ".innerContainer, .imageContainer,.contentImages, .contentImage, html, body { height: 100%; width: 100%; overflow: hidden; position: relative;}";
                    String textContainer = " .textContainer { display: none !important; }";

                    // Images are capped at 95% of the page and centred. Inside @media print the
                    // text container is hidden and the image containers, html and body fill the
                    // page without scrolling, so a printed puzzle shows only its image.
                    cssString = elements + "@media print {" + textContainer + " " + images + "}";

                    // JavaScript that creates a style element, fills it with cssString through the
                    // {CSSSTRING} placeholder and appends it to the document head.
                    jsString = "var style = document.createElement('style'); " + "style.innerHTML = '{CSSSTRING}}'; " + "document.head.appendChild(style);";
                    jsString = jsString.replace("{CSSSTRING}", cssString);
                }

                // Each print request creates its own WebView; the on-screen article view is not
                // reused for printing.
                WebView webView = new WebView(getActivity());

                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        try {
                            // Both strings are empty for non-puzzle pages, so the else branch
                            // prints the page exactly as loaded.
                            if (!TextUtils.isEmpty(cssString) && !TextUtils.isEmpty(jsString)) {
                                // Printing is started from the evaluation callback so the injected
                                // style element is already in the document when the print adapter
                                // is created.
                                view.evaluateJavascript(jsString, new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {
                                        try {
                                            if (usable()) {
                                                createWebPrintJob(view);
                                                // Releases the stored reference now that the print
                                                // job has been handed to the PrintManager.
                                                mTempWebView = null;
                                            }
                                        }catch (Exception e4){
                                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                                            ce.setInternalException(e4);
                                            ReaderManager.getInstance().reportError(ce);
                                        }
                                    }
                                });
                            } else {
                                createWebPrintJob(view);
                                mTempWebView = null;
                            }
                        }catch (Exception e2){
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                            ce.setInternalException(e2);
                            ReaderManager.getInstance().reportError(ce);
                        }


                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // Returning false lets the print WebView follow any navigation itself
                        // instead of handing it to another app.
                        return false;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return false;
                    }
                });

                WebSettings settings = webView.getSettings();

                settings.setDefaultTextEncodingName("utf-8");
                settings.setJavaScriptEnabled(true);

                // With a null base URL, relative links in the article have nothing to resolve
                // against. The HTML is read as UTF-8, matching setDefaultTextEncodingName above.
                webView.loadDataWithBaseURL(null, htmlForPrint, "text/html; charset=utf-8", "utf-8", null);
                // Keeps the WebView referenced from the fragment while it loads in the background.
                mTempWebView = webView;
            }
        }catch (Exception e){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Switches the speak-aloud button image in the article between its pause and speech icons. It
     * does this by running a script against the element with id btnSpeakAloud.
     */
    private void onTextToSpeechStatusChanged(boolean isSpeaking) {
        try {
            if (usable()) {
                if (mWebViewFragment != null && mWebViewFragment.getWebView() != null) {
                    // The script is posted to the WebView's own queue because evaluateJavascript
                    // must run on the UI thread, while the action that triggers this method may
                    // arrive on another thread.
                    mWebViewFragment.getWebView().post(() -> {
                        try {
                            WebView webView = mWebViewFragment.getWebView();
                            if (webView != null) {
                                // Swaps the speak-aloud button icon to reflect the current speech state
                                String javascript = "(function() { ";
                                if (isSpeaking) {
                                    javascript += "document.getElementById(\"btnSpeakAloud\").src = \"https://media.newsreader.example/managedservice/assets/icon_pause.png\";";
                                } else {
                                    javascript += "document.getElementById(\"btnSpeakAloud\").src = \"https://media.newsreader.example/managedservice/assets/icon_speech.png\";";
                                }
                                javascript += " })();";
                                webView.evaluateJavascript(javascript, null);
                            }
                        } catch (Exception e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                            ce.setInternalException(e);
                            ReaderManager.getInstance().reportError(ce);
                        }
                    });
                }
            }
        }catch (Exception e){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Deletes every "<img" tag from its opening through the first following ">" and keeps the
     * rest. For example, "a<img src=x>b" gives index 1 and a close at offset 10 of the tail, so
     * endIndex is 12 and the result is "ab". If an exception occurs, the unchanged input is
     * returned.
     */
    private String removeImages(String htmlString) {
        try {

            int mLen = htmlString.length();
            String newHtmlString = htmlString;

            int index = newHtmlString.indexOf("<img");
            // After each removal the search starts again from the beginning of the shortened
            // string, so tags that were next to each other are all removed.
            while (index != -1) {
                String tempString = newHtmlString.substring(index);
                int imageIndexClose = tempString.indexOf(">");
                if (imageIndexClose != -1) {
                    int endIndex = imageIndexClose + index + 1;
                    // mLen is the original length and the string only gets shorter, so this
                    // comparison decides whether to splice or to keep only the prefix.
                    if (endIndex <= mLen) {
                        newHtmlString = newHtmlString.substring(0, index) + newHtmlString.substring(endIndex);
                    } else {
                        newHtmlString = newHtmlString.substring(0, index);
                    }
                    index = newHtmlString.indexOf("<img");
                }
            }

            return newHtmlString;

        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
        return htmlString;

    }

    /**
     * Deletes each "<script" element through its "</script>" closing tag. For example,
     * "x<script>a</script>y" has the close tag at offset 9 of the tail and its ">" 8 further on,
     * so endIndex = 9 + 8 + 1 + 1 = 19 and the result is "xy". Input with "<script" but no closing
     * tag makes substring(-1) throw, and the catch returns the input unchanged.
     */
    private String removeScripts(String htmlString) {
        try {

            int mLen = htmlString.length();
            String newHtmlString = htmlString;

            int index = newHtmlString.indexOf("<script");
            while (index != -1) {
                String tempString = newHtmlString.substring(index);
                // scriptCloseTagIndex is where "</script>" starts in the tail. Searching for ">"
                // from that point finds that tag's own closing bracket, 8 characters later.
                int scriptCloseTagIndex = tempString.indexOf("</script>");
                int imageIndexClose = tempString.substring(scriptCloseTagIndex).indexOf(">");
                if (imageIndexClose != -1) {
                    int endIndex = scriptCloseTagIndex + imageIndexClose + index + 1;
                    if (endIndex <= mLen) {
                        newHtmlString = newHtmlString.substring(0, index) + newHtmlString.substring(endIndex);
                    } else {
                        newHtmlString = newHtmlString.substring(0, index);
                    }
                    index = newHtmlString.indexOf("<script");
                }
            }
            return newHtmlString;
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
        return htmlString;
    }

    /**
     * Builds a native share with the edition's publication name, the popup headline and its share
     * link. When the page is a ReaderPage with a thumbnail URL, the thumbnail is downloaded first
     * and attached as a JPEG through a FileProvider URI; otherwise, or if the download or file
     * handling fails, the share is sent without an image.
     */
    private void share(PageGroup page, PageCollection collection) {
        try {
            // Nothing is shared when the reader settings set disableNativeShare.
            if (mReaderManager != null && !mReaderManager.getConfigManager().getReader().getSettings().disableNativeShare) {
                if (page != null && usable()) {

                    BaseReaderPage actualPage = page.getPage();
                    mReaderManager.getEndpointManager().getShareLink(page.getPage().getEditionGuid(), actualPage.getPageNum()).toString();
                    String sharebody = actualPage.getName();
                    // The collection delivered by sharePage's getEdition call is cast to
                    // ReaderEdition. If it is null the page name remains the share text, and if it
                    // is another type the cast throws and the outer catch reports it.
                    ReaderEdition edition = (ReaderEdition) collection;
                    if (edition != null) {
                        sharebody = edition.getPublicationName();
                    }
                    SimpleContent c = actualPage.getPageContent();

                    if (c != null) {
                        PopupContentObject co = (PopupContentObject)c;

                        // finalSharebody2 is the publication or page name, finalSharebody1 is the
                        // popup headline and finalSharebody is its share link. All three are final
                        // copies so the download callback can read them.
                        String finalSharebody;
                        String finalSharebody2 = sharebody;
                        String finalSharebody1;

                        finalSharebody1 = co.getHeadline();
                        finalSharebody = co.getShareLink();


                        // Name of the cached image file: the page id, or "image" when the page has
                        // no id.
                        final String finalSharebody3 = actualPage.getPageId() != null ? actualPage.getPageId() : "image";
                        if (actualPage instanceof ReaderPage) {
                            String imageUrl = ((ReaderPage) actualPage).getThumbnailUrl();
                            if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {

                                // Called back by the image manager. Both the delivered and the
                                // failed paths end in exactly one share call, with the image URI
                                // when one could be built.
                                IContentManager.IContentListener listener = new IContentManager.IContentListener<ByteContent>() {
                                    @Override
                                    public void deliverContent(ByteContent content) {
                                        try {
                                            if (content != null) {
                                                byte[] byteArray = content.getContent();
                                                Uri uri = null;

                                                if (byteArray != null) {
                                                    // decodeByteArray returns null for bytes it cannot
                                                    // decode, in which case no file is written.
                                                    Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                                                    // The JPEG is written to the app's external cache
                                                    // directory as "<pageId>.jpeg", so sharing the same
                                                    // page again overwrites the same file.
                                                    File file = new File(getActivity().getExternalCacheDir() + "/" + finalSharebody3 + ".jpeg");
                                                    if (bmp != null) {
                                                        try {
                                                            FileOutputStream out = new FileOutputStream(String.valueOf(file));
                                                            // Quality 100 is the maximum JPEG quality setting.
                                                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                                            out.close();
                                                        } catch (Exception e) {
                                                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                                                            ce.setInternalException(e);
                                                            ReaderManager.getInstance().reportError(ce);
                                                        }
                                                    }

                                                    // The authority is the application package name plus
                                                    // ".shareProvider", which must match the
                                                    // FileProvider declared for the app.
                                                    uri = FileProvider.getUriForFile(getActivity(),
                                                            getActivity().
                                                                    getApplicationContext().getPackageName() + ".shareProvider", file);
                                                }

                                                mReaderManager.getSharingManager().share(getActivity(), finalSharebody2, finalSharebody1, finalSharebody, uri);
                                            } else {
                                                mReaderManager.getSharingManager().share((Context) getActivity(), finalSharebody2, finalSharebody1, finalSharebody, (Uri) null);
                                            }
                                        } catch (Exception e2) {
                                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                                            ce.setInternalException(e2);
                                            ReaderManager.getInstance().reportError(ce);
                                            // If building or sending the image share fails, the
                                            // share is retried once without an image; a failure of
                                            // that retry is only printed.
                                            try {
                                                mReaderManager.getSharingManager().share((Context) getActivity(), finalSharebody2, finalSharebody1, finalSharebody, (Uri) null);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void failed(ContentException exception) {
                                        // Download failure: the error is logged and the share goes
                                        // ahead without an image.
                                        Log.e(TAG, "failed content");
                                        try {
                                            mReaderManager.getSharingManager().share((Context) getActivity(), finalSharebody2, finalSharebody1, finalSharebody, (Uri) null);
                                        } catch (Exception e4) {
                                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                                            ce.setInternalException(e4);
                                            ReaderManager.getInstance().reportError(ce);
                                        }
                                    }
                                };

                                // The share is sent from the image callback, not from this method.
                                mReaderManager.getImageManager().downloadImage(getContext(), imageUrl, listener);
                            } else {
                                // There is no thumbnail URL, so the share is sent straight away
                                // with no image.
                                mReaderManager.getSharingManager().share((Context) getActivity(), finalSharebody2, finalSharebody1, finalSharebody, (Uri) null);
                            }
                        } else {
                            // The page is not a ReaderPage and so has no thumbnail; the share is
                            // sent without an image.
                            mReaderManager.getSharingManager().share((Context) getActivity(), finalSharebody2, finalSharebody1, finalSharebody, (Uri) null);
                        }


                    }

                }
            }
        }catch (Exception e){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }

    }


    /**
     * Popup pages show their error card through PopupErrorCardVH, using the same home and retry
     * click handlers the base class passes in.
     */
    @Override
    protected ErrorCardVH createErrorCardVH(ViewGroup parent,
                                            View.OnClickListener homeClick,
                                            View.OnClickListener retryClick) {
        return new PopupErrorCardVH(parent, homeClick, retryClick);
    }


    /**
     * Asks the child web view fragment to apply its font size. Nothing happens before loadWebView
     * has created that fragment.
     */
    public void adjustFontTextSize() {
        try {
            if (usable()) {
                if (mWebViewFragment != null) {
                    mWebViewFragment.adjustFontSize();
                }
            }
        }catch (Exception e){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Reads the saved article text size, a CSS pixel string, from the private "user_preferences"
     * store. When nothing is saved, the fragment is not usable or reading fails, it returns
     * "26px".
     */
    public String getArticleTextSizePreference() {
        try {
            if (usable()) {
                SharedPreferences pref = getActivity().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
                return pref.getString("article_text_size_key", "26px");
            }
        }catch (Exception e){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }

        return "26px";
    }

    /**
     * Popup content is fetched from the content's own URL, with nothing added to it.
     */
    @Override
    public String getContentEndpoint(BaseContent content){
        return content.getUrl();
    }

    @Override
    public int getLayout() {
        return R.layout.pspopup_page_fragment;
    }

    /**
     * Returns the current page's PopupContentObject. It returns null when the fragment is not
     * usable, the page is not a PopupPage or its content is of another type; a null mContent
     * throws first and is reported, and null is returned then too.
     */
    public PopupContentObject getPopupContentObject() {
        try {
            BaseReaderPage mPage = mContent.getPage();

            if (usable()) {
                if (mPage instanceof PopupPage) {
                    PopupPage tPopupPage = (PopupPage) mPage;
                    // This local variable hides the mContent field for the rest of the block.
                    SimpleContent mContent = tPopupPage.getPageContent();

                    if (mContent instanceof PopupContentObject) {
                        PopupContentObject tPageContent = (PopupContentObject) mContent;
                        if (tPageContent != null) {
                            return tPageContent;
                        }
                    }
                }
            }
        }catch (Exception e){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
        return null;
    }

    /**
     * The edition GUID of the current page is used as this fragment's id, so two popup pages from
     * the same edition return the same value.
     */
    @Override
    public String getUniqueId() {
        try {
            if (mContent != null) {
                return mContent.getPage().getEditionGuid();
            }
        }catch (Exception e){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
        return null;
    }

    /**
     * Handles two actions here and passes all others, as well as any action whose handling threw,
     * to PageFragment. TEXT_SIZE_CHANGED re-applies the saved size in the web view, and
     * TTS_ICONCHANGE updates the speak button for the matching popup.
     */
    @Override
    public boolean handleAction(Action action) {
        if (action != null) {
            try {
                Action.ActionName name = action.getName();
                HashMap<Action.ActionParam, Object> params = action.getParams();

                switch (name) {
                    case TEXT_SIZE_CHANGED:
                        // The action's PAGE_GUID must be a String; without it, no font change is
                        // applied but the action still counts as handled.
                        if (params != null && params.get(Action.ActionParam.PAGE_GUID) instanceof String) {
                            String guid = (String) params.get(Action.ActionParam.PAGE_GUID);
                            // updateTextSize sends this fragment's own id as PAGE_GUID, so the
                            // page that caused the change skips itself and every other open popup
                            // page applies the new size.
                            if (!guid.equals(mContent.getId())) {
                                if (mWebViewFragment != null && mWebViewFragment.getWebView() != null) {
                                    // The script runs on the WebView's queue. The size is read
                                    // from preferences when the script runs, not when the action
                                    // arrived.
                                    mWebViewFragment.getWebView().post(() -> {
                                        WebView webView = mWebViewFragment.getWebView();
                                        if (webView != null) {
                                            String fontSize = getArticleTextSizePreference();
                                            // Calls setFontSizeTo in the page, a function the
                                            // script added by injectTextSizeCallbacks is expected
                                            // to provide. With the default size this runs
                                            // setFontSizeTo("26px").
                                            String javascript = "setFontSizeTo(\"" + fontSize + "\")";
                                            webView.evaluateJavascript(javascript, null);
                                        }
                                    });
                                }
                            }
                        }

                        Log.d(TAG, "Action: " + name);
                        // Returns true even when the action did not apply to this page, so
                        // PageFragment does not also handle it.
                        return true;
                    case TTS_ICONCHANGE:
                        if (params != null) {
                            Object tempId = params.get(Action.ActionParam.POPUP_ID);
                            if (tempId instanceof String) {
                                String tId = (String) tempId;
                                if (mContent != null && mContent.getId().equals(tId)) {
                                    // A missing TTS_BOOLEAN gives null, which throws when unboxed
                                    // for the boolean parameter; the catch below reports that.
                                    Boolean hasTTS = (Boolean)params.get(Action.ActionParam.TTS_BOOLEAN);
                                    onTextToSpeechStatusChanged(hasTTS);
                                }
                            }
                        }
                        // TTS_ICONCHANGE counts as handled whether or not the POPUP_ID matched
                        // this page.
                        return true;
                }
            }catch (Exception e){
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }

        }
        // Reached for a null action, for action names not handled above, and after an exception.
        return super.handleAction(action);
    }

    /**
     * Turns the popup body HTML into plain text and asks the action manager to speak it with a
     * TTS_SPEAK action carrying this popup's id. Nothing happens for null content or an empty
     * body, and a body without "<body" or "</body>" throws inside the substring steps, so nothing
     * is spoken.
     */
    protected void handleTextToSpeech(PopupContentObject content) {
        String mPageContent;
        try {
            if (usable() && content != null && !TextUtils.isEmpty(content.getBody())) {


                mPageContent = content.getBody();

                // Cuts the HTML down to the inside of the body. It starts at "<body", removes raw
                // newlines, skips past that tag's ">" and stops before the first "</body>".
                int bodyIndex = mPageContent.indexOf("<body");
                mPageContent = mPageContent.substring(bodyIndex);
                mPageContent = mPageContent.replace("\n", "");
                int firstBodyClose = mPageContent.indexOf(">");
                mPageContent = mPageContent.substring(firstBodyClose + 1);
                int lastBodyClose = mPageContent.indexOf("</body>");
                mPageContent = mPageContent.substring(0, lastBodyClose);

                // Script elements go first, so script code is never read out, and images are then
                // removed.
                mPageContent = removeScripts(mPageContent);
                mPageContent = removeImages(mPageContent);

                // Html.fromHtml turns the markup into text and usually adds line breaks between
                // block elements. Its characters are then copied into a plain String.
                Spanned s = Html.fromHtml(mPageContent);
                char[] text = new char[s.length()];
                TextUtils.getChars(s, 0, s.length(), text, 0);
                String newReadableString = new String(text);

                // Clean-up of leftover markup: other tags become spaces, &nbsp; becomes a space,
                // &amp; becomes "&", and any stray angle brackets are dropped.
                newReadableString = newReadableString.replaceAll("<[^>]*>", " ");
                newReadableString = newReadableString.replace("&nbsp;", " ");
                newReadableString = newReadableString.replace("&amp;", "&");
                newReadableString = newReadableString.replace("<", "");
                newReadableString = newReadableString.replace(">", "");
                // Whitespace around line breaks shrinks to a single newline, and then runs of
                // other whitespace shrink to one space.
                newReadableString = newReadableString.replaceAll("\\s*\n\\s*", "\n");
                newReadableString = newReadableString.replaceAll("\\s\\s+", " ");
                // Each remaining line break becomes a period so the speech engine pauses there.
                // For example, "One\n\nTwo\n" becomes "One\nTwo\n" and then "One.Two.".
                newReadableString = newReadableString.replace("\n", ".");

                // Set before the notification so that onPause stops speech even if the fragment
                // pauses right away.
                mHasTTS = true;
                Action a = new Action();
                a.setName(Action.ActionName.TTS_SPEAK);
                a.addParam(Action.ActionParam.TTS_SPEECH, newReadableString);
                // The popup id lets TTS_ICONCHANGE actions that come back be matched to this
                // fragment in handleAction.
                a.addParam(Action.ActionParam.POPUP_ID, mContent.getId());
                mReaderManager.getActionManager().notify(a);
            }
        }catch (Exception e){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }

    }

    /**
     * Inserts the bundled asset script article-text-size-injct.js, with [[FONTSIZE]] replaced by
     * the saved size, just before the closing body and html tags. HTML that does not end with
     * exactly "</body></html>", or that is empty, is returned unchanged.
     */
    protected String injectTextSizeCallbacks(String htmlForInjection) {
        try {

            // The end-of-string test means trailing whitespace or a different case in the closing
            // tags skips the injection.
            if (!TextUtils.isEmpty(htmlForInjection) && usable() && htmlForInjection.endsWith("</body></html>")) {
                String js = FileManipUtils.loadAssetTextAsString(getContext(), "article-text-size-injct.js");
                js = js.replace("[[FONTSIZE]]", getArticleTextSizePreference());
                String script = "<script>" + js + "</script>";
                // The script goes directly before "</body></html>". For 100 characters of HTML the
                // insertion index is 100 - 14 = 86.
                int index = htmlForInjection.length() - "</body></html>".length();
                StringBuilder sb = new StringBuilder(htmlForInjection);
                sb.insert(index, script);
                return sb.toString();
            }
            return htmlForInjection;
        }catch (Exception e){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
        return htmlForInjection;


    }

    /**
     * Starts the base class content fetch. The delivered PageGroup is passed to loadWebView on the
     * UI thread, and any failure goes to onPageLoadFailed.
     */
    @Override
    public void loadContent() {
        try{
            loadContent(new IContentManager.IContentListener<PageGroup>() {
                @Override
                public void failed(ContentException exception) {
                    try {
                        onPageLoadFailed(exception);
                    } catch (Exception e) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                        ce.setInternalException(e);
                        ReaderManager.getInstance().reportError(ce);
                    }
                }

                @Override
                public void deliverContent(PageGroup content) {
                    try {
                        // deliverContent may be called off the main thread, and loadWebView
                        // creates and commits fragments, so it is moved to the UI thread first.
                        PSThreadManager.getInstance().submitOnUiThread(() -> {
                            try {
                                loadWebView(content);
                            } catch (Exception e) {
                                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ce.setInternalException(e);
                                ReaderManager.getInstance().reportError(ce);
                            }

                        });
                    } catch (Exception e) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(e);
                        ReaderManager.getInstance().reportError(ce);
                    }

                }
            });
        }catch (Exception e){
            // An exception while starting the fetch is shown as a failed page rather than just
            // reported.
            onPageLoadFailed(e);
        }
    }

    /**
     * Prepares the popup's HTML and shows it in a new PopupWebViewFragment placed in
     * R.id.webViewContainer. It only accepts a PopupPage whose content is a PopupContentObject;
     * any other page fails with INVALID_ARTICLES.
     */
    protected void loadWebView(PageGroup pageGroup) {
        try {
            if (usable()) {
                BaseReaderPage readerPage = pageGroup.getPage();

                if (readerPage instanceof PopupPage) {
                    PopupPage popupPage = (PopupPage) readerPage;
                    SimpleContent content = popupPage.getPageContent();

                    if (content instanceof PopupContentObject) {
                        PopupContentObject mPageContent = (PopupContentObject) content;

                        if (mPageContent.getBody().contains("onclick=\"read()\"")) {
                            String body = mPageContent.getBody();
                            body = body.replace("onclick=\"read()\"", "onclick=\"window.location = 'infinity://TEXTTOSPEECH'\"");
                            mPageContent.setBody(body);
                        }

                        // The body keeps the text-size script from this point on, and printPage
                        // later prints this modified body.
                        mPageContent.setBody(injectTextSizeCallbacks(mPageContent.getBody()));
                        mWebViewFragment = new PopupWebViewFragment();
                        Bundle args = new Bundle();
                        // The keys "popupContent" and "popupContentDir" are put again below, and a
                        // Bundle keeps the later value, so the fragment receives mContent's id and
                        // content directory.
                        args.putString("popupContent", pageGroup.getId());
                        args.putString("popupContentDir", pageGroup.getContentDir());
                        args.putString("url", pageGroup.getUrl());
                        String contentString = mPageContent.getBody();
                        args.putString("htmlContent", contentString);
                        args.putBoolean("disableRedirectPrompt", true);
                        args.putString("popupContent", mContent.getId());
                        args.putString("popupContentDir", mContent.getContentDir());
                        mWebViewFragment.setArguments(args);
                        // When the web view has loaded, a TextSizeChangeInterface is exposed to
                        // page scripts under the name "Android". A load failure only hides the
                        // progress bar.
                        mWebViewFragment.setWebViewLoadListener(new LoadingCallback() {
                            @Override
                            public void loaded(boolean success) {
                                try {
                                    mWebViewFragment.getWebView().addJavascriptInterface(new TextSizeChangeInterface(), "Android");
                                } catch (Exception e) {
                                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                                    ce.setInternalException(e);
                                    ReaderManager.getInstance().reportError(ce);
                                }
                            }

                            @Override
                            public void failed(ContentException exception) {
                                try {
                                    hideProgressBar();
                                } catch (Exception e) {
                                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                                    ce.setInternalException(e);
                                    ReaderManager.getInstance().reportError(ce);
                                }
                            }
                        });
                        // The content listener treats success and failure alike. Both hide the
                        // progress bar and mark the page loaded, so the container becomes visible
                        // even when the article failed to load.
                        mWebViewFragment.setWebViewContentLoadListener(new LoadingCallback() {
                            @Override
                            public void loaded(boolean success) {
                                try {
                                    hideProgressBar();
                                    //Tells the PageFragment to mark the content as loaded.
                                    onPageContentLoaded(pageGroup);

                                } catch (Exception e) {
                                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                                    ce.setInternalException(e);
                                    ReaderManager.getInstance().reportError(ce);
                                }

                            }

                            @Override
                            public void failed(ContentException exception) {
                                try {
                                    hideProgressBar();
                                    //Still process the content as complete
                                    onPageContentLoaded(pageGroup);
                                } catch (Exception e) {
                                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                                    ce.setInternalException(e);
                                    ReaderManager.getInstance().reportError(ce);
                                }

                            }
                        });

                        // Each button is tied to the PopupContentObject prepared above, not to a
                        // fresh lookup through getPopupContentObject.
                        mWebViewFragment.setArticleInteractionListener(new ArticleInteractionListener() {
                            @Override
                            public void print() {
                                try {
                                    printPage(mPageContent);
                                } catch (Exception e) {
                                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                                    ce.setInternalException(e);
                                    ReaderManager.getInstance().reportError(ce);
                                }
                            }

                            @Override
                            public void share() {
                                try {
                                    if (usable()) {
                                        if (mPageContent != null) {
                                            // This share uses the headline as both body and title,
                                            // with the popup's share link and no image. sharePage
                                            // and share work differently, building the share from
                                            // edition data and a thumbnail.
                                            String sharebody = mPageContent.getHeadline();
                                            String sharetitle = sharebody;
                                            String shareUrl = mPageContent.getShareLink();
                                            mReaderManager.getSharingManager().share(getActivity(), sharebody, sharetitle, shareUrl);
                                        }
                                    }
                                } catch (Exception e) {
                                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                                    ce.setInternalException(e);
                                    ReaderManager.getInstance().reportError(ce);
                                }
                            }

                            @Override
                            public void textToSpeech() {
                                try {
                                    handleTextToSpeech(mPageContent);
                                } catch (Exception e) {
                                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                                    ce.setInternalException(e);
                                    ReaderManager.getInstance().reportError(ce);
                                }
                            }
                        });

                        // Replacing rather than adding keeps at most one web view fragment in the
                        // container when the content is loaded again.
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        transaction.replace(R.id.webViewContainer, mWebViewFragment);
                        transaction.commit();
                    } else {
                        // The content is not a PopupContentObject, so there is no HTML to show.
                        onPageLoadFailed(new ContentException(ContentException.Reason.INVALID_ARTICLES, TAG));
                    }
                } else {
                    onPageLoadFailed(new ContentException(ContentException.Reason.INVALID_ARTICLES, TAG));
                }

            }
        }
        catch(Exception e){
            onPageLoadFailed(e);
        }
    }

    /**
     * After the base class records the loaded content, the container is shown on the UI thread,
     * because the caller may be on another thread.
     */
    @Override
    public void onPageContentLoaded(IContent content) {
        super.onPageContentLoaded(content);
        try {
            PSThreadManager.getInstance().submitOnUiThread(() -> {
                try {
                    // A call made before setupViews leaves mWebViewContainer null; the resulting
                    // exception is reported.
                    mWebViewContainer.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                    ce.setInternalException(e);
                    ReaderManager.getInstance().reportError(ce);
                }
            });
        }catch (Exception e){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Stops speech this page started by sending TTS_STOP with this popup's id. The base onPause
     * still runs even if sending the action fails.
     */
    @Override
    public void onPause() {
        try {
            if (mHasTTS) {
                Action a = new Action();
                a.setName(Action.ActionName.TTS_STOP);
                a.addParam(Action.ActionParam.TTS_BOOLEAN, false);
                a.addParam(Action.ActionParam.POPUP_ID, mContent.getId());
                mReaderManager.getActionManager().notify(a);
            }
        }catch (Exception e){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }

        super.onPause();
    }

    /**
     * Prints the body of a PopupContentObject through doWebViewPrint; content of any other type is
     * ignored. When called from the article's print button, the body already contains the rewrites
     * made in loadWebView.
     */
    @Override
    public void printPage(SimpleContent<?> pageContent) {
        try {
            if (usable()) {
                if (pageContent instanceof PopupContentObject) {
                    PopupContentObject mPageContent = (PopupContentObject) pageContent;
                    String htmlForPrint = mPageContent.getBody();
                    doWebViewPrint(htmlForPrint);
                }
            }
        }catch (Exception e){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }

    }

    /**
     * Saves the text size under the same key getArticleTextSizePreference reads. commit writes it
     * synchronously, so a setFontSizeTo run straight after the TEXT_SIZE_CHANGED action already
     * sees the new value.
     */
    public void saveArticleTextSizePreference(String textSize) {
        try {
            if (usable()) {
                SharedPreferences pref = getActivity().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("article_text_size_key", textSize);
                editor.commit();
            }
        }catch (Exception e){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }

    }

    /**
     * Runs the base view setup first, then stores the container that loadWebView's fragment
     * transaction targets.
     */
    @Override
    public void setupViews(View root) {
        super.setupViews(root);
        try {
            //Get the webview container
            mWebViewContainer = (ViewGroup) root.findViewById(R.id.webViewContainer);
        }catch (Exception e){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Looks up the edition that owns the page through its parent id and hands both to share. A
     * lookup failure or exception is shown through onPageLoadFailed.
     */
    @Override
    public void sharePage(final PageGroup mContent) {
        final PageGroup  mPage =  mContent;
        Log.e("Robin",mPage.getDisplayName());
        try {

            // Passes a null second argument to getEdition; share receives whatever collection is
            // delivered.
            mReaderManager.getContentManager().getEdition(mPage.getParentId(), (String) null, new IContentManager.IContentListener<PageCollection>() {
                @Override
                public void deliverContent(PageCollection content) {
                    share(mPage, content);
                }

                @Override
                public void failed(ContentException exception) {
                    onPageLoadFailed(exception);
                }
            });
        } catch (Exception e) {
            onPageLoadFailed(e);
        }

    }


    /**
     * Intentionally empty because popup pages have no file-based content.
     */
    @Override
    public void loadPageContent(File output) {
        //No File Content for Popups
        //onPageContentLoaded is triggered by the web view fragment's content load listener
    }


    public class TextSizeChangeInterface {
        @JavascriptInterface
        public void increaseTextSize(String fontSizePx) {
            try {
                updateTextSize(fontSizePx);
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }
        }

        @JavascriptInterface
        public void decreaseTextSize(String fontSizePx) {
            try {
                updateTextSize(fontSizePx);
            } catch (Exception e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }
        }
    }

    /**
     * Saves the new size and sends TEXT_SIZE_CHANGED with this page's id as PAGE_GUID.
     * handleAction then re-applies the size in other popup pages and skips this one.
     */
    public void updateTextSize(String fontSizePx) {
        try {
            saveArticleTextSizePreference(fontSizePx);
            Action action = new Action(Action.ActionName.TEXT_SIZE_CHANGED, TAG, Action.ActionParam.PAGE_GUID, mContent.getId());
            // Force notify is set so the action is delivered even when its content matches an
            // earlier action.
            action.setForceNotify(true);
            mReaderManager.getActionManager().notify(action);
        }catch (Exception e){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }

    }


    /**
     * Type key returned to the base PageFragment for popup pages.
     */
    @Override
    public String getPageType() {
        return "popup";
    }


}
