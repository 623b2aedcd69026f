/*
 * Runs a reader screen for popup pages and lays a font adjuster panel and a text-to-speech panel
 * over it. Actions reach handleAction: some are handled here and the rest go on to the superclass.
 * TTS data for the page on screen is parsed from the popup page's content object the first time it
 * is needed. It is then cached under a key made from the share link, so the last paragraph spoken
 * is kept between toggles. Opening one panel hides the other, and every visibility change is sent
 * out as an action through the action manager. setupViews creates the player and wires both
 * callbacks, so the TTS paths depend on it having run; pause, destroy and close stop playback.
 */
package com.sollario.reader_sdk.activity.popups;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sollario.downloads.cache.BufferedDiskBasedCache;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.activity.reader.ReaderContainerActivity;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.fontadjuster.FontAdjusterView;
import com.sollario.reader_sdk.component.object.config.PSConfigFloatingMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PopupContentObject;
import com.sollario.reader_sdk.component.text_to_speech.PSTextToSpeechView;
import com.sollario.reader_sdk.component.text_to_speech.TTSData;
import com.sollario.reader_sdk.component.text_to_speech.TTSDataList;
import com.sollario.reader_sdk.component.text_to_speech.TTSDataParser;
import com.sollario.reader_sdk.component.text_to_speech.TTSPlayer;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.fragment.page.popup.PopupPageFragment;
import com.sollario.reader_sdk.util.PSUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * setupViews registers the activity as the callback of both the TTS view and the TTS player, and
 * the overrides below are how those two report back. Each method catches its own exceptions, wraps
 * them in a ContentException and reports them, so no failure here reaches the caller.
 */
public abstract class PopupContainerActivity extends ReaderContainerActivity implements PSTextToSpeechView.ITextToSpeechCallback, TTSPlayer.TTSPlayerCallback {

    private final static String TAG = "PS_" + PopupContainerActivity.class.getSimpleName();

    /**
     * Set in setupArguments, first from the "arg_pageId" intent extra, otherwise from the initial
     * content options' pageId.
     */
    private String mPopupId;

    private FontAdjusterView mFontAdjuster;
    private PSTextToSpeechView mTextToSpeechView;

    /**
     * Parsed TTS data, one entry per popup page, under the key
     * BufferedDiskBasedCache.getFilenameForKey(shareLink). onParagraphChange updates the play
     * index of an entry in place. Entries are added in getTTsData and not removed anywhere in this
     * class.
     */
    private Map<String, TTSData> ttsDataMap;
    private TTSPlayer ttsPlayer;

    /**
     * The map is created here rather than in setupViews, so the cache exists before any view or
     * callback can touch it.
     */
    public PopupContainerActivity() {
        ttsDataMap = new HashMap<>();
    }

    //Retrieves current page's TTS data
    private TTSData getTTsData() {
        // Asks the adapter for the fragment at the current page index, and goes on only if it is a
        // PopupPageFragment with a non-null content object. On the first call for a page it parses
        // and stores the data; later calls return that same object with its saved play index. It
        // returns null for other fragment types, for missing content, and after any exception,
        // which is reported.
        try {
            int currentIndex = mReaderFragment.getCurrentPageIndex();
            Fragment currentFragment = mReaderFragment.getPagesAdapter().getItem(currentIndex);
            if (currentFragment instanceof PopupPageFragment) {
                PopupContentObject contentObject = ((PopupPageFragment) currentFragment).getPopupContentObject();
                if (contentObject != null) {
                    // The key is recomputed from the same share link for the check, the put and
                    // the get, so all three agree on one entry.
                    if (ttsDataMap.get(BufferedDiskBasedCache.getFilenameForKey(contentObject.getShareLink())) == null) {
                        TTSData ttsData = TTSDataParser.parseTTSContent(contentObject);
                        ttsDataMap.put(BufferedDiskBasedCache.getFilenameForKey(contentObject.getShareLink()), ttsData);
                    }
                    return ttsDataMap.get(BufferedDiskBasedCache.getFilenameForKey(contentObject.getShareLink()));
                }
            }
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(ex);
            ReaderManager.getInstance().reportError(ce);
        }
        return null;
    }


    /**
     * This override function returns the floating menu config used by this container
     */
    @Override
    protected PSConfigFloatingMenu getConfigFloatingMenu() {
        // Popups use the articles floating-menu configuration from the config manager.
        return mReaderManager.getConfigManager().getArticlesFloatingMenu();
    }

    /**
     * Handles all actions requiring a response
     *
     * @param action
     * @return <b>TRUE</b> if action has been handled
     */
    @Override
    public boolean handleAction(Action action) {

        // A null action skips this switch and goes straight to the superclass.
        if (action != null) {

            try {
                Action.ActionName actionName = action.getName();
                HashMap<Action.ActionParam, Object> params = action.getParams();

                // The state stays DEFAULT unless the STATE param is present and holds an
                // ITEM_STATE value; a value of any other type is ignored.
                PSConfigItemState.ITEM_STATE itemState = PSConfigItemState.ITEM_STATE.DEFAULT;
                if (params != null) {
                    if (params.get(Action.ActionParam.STATE) instanceof PSConfigItemState.ITEM_STATE) {
                        itemState = ((PSConfigItemState.ITEM_STATE) params.get(Action.ActionParam.STATE));
                    }
                }

                // Cases that return true consume the action and the superclass never sees it.
                // Cases that break, and names not listed, fall through to super.handleAction
                // below.
                switch (action.getName()) {
                    // A page change runs onClose, which stops speech and hides both panels, since
                    // TTS data belongs to a single page.
                    case PAGE_CHANGED:
                        this.onClose();
                        break;
                    case OPEN_NEXT_PAGE: {
                        Log.d(TAG, "Action: " + actionName);
                    }
                    break;
                    case OPEN_PREVIOUS_PAGE: {
                        Log.d(TAG, "Action: " + actionName);
                    }
                    break;
                    case OPEN_PAGEBROWSER: {
                        if (mReaderFragment != null) {
                            mReaderFragment.showPageBrowser(R.id.pageBrowser_container);
                        }
                        return true;
                    }
                    case OPEN_SAVED_POPUPS: {
                        openSavedPopups();
                        Log.d(TAG, "Action: " + actionName);
                        return true;
                    }
                    case CLOSE_VIEW:
                        onBackPressed();
                        Log.d(TAG, "Action: " + actionName);
                        return true;

                    case FONT_ADJUSTER:
                        handleFontAdjuster(action.getName(), params);
                        Log.d(TAG, "Action: " + actionName);
                        return true;
                    case TOGGLE_TTS_DIALOG: {
                        handleTextToSpeech(action.getName(), params);
                        Log.d(TAG, "Action: " + actionName);
                        return true;
                    }

                    case TTS_TOGGLE_VISIBILITY:
                        Log.e("TTSDebug", "VISIBILITY " + action.getParam(Action.ActionParam.VISIBILITY));
                        break;

                    // Only sends the "TTS dialog gone" notification when an edition loads; it does
                    // not call hideTTS on the view.
                    case EDITION_LOADED:
                        handleTTSDialogAction(View.GONE);
                        break;


                }
            }catch(Exception ex){
                // After an error is reported, control still reaches super.handleAction, so the
                // superclass gets the action even when handling here failed.
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(ex);
                ReaderManager.getInstance().reportError(ce);
            }
        }
        return super.handleAction(action);
    }

    /**
     * Same behaviour as the OPEN_PAGEBROWSER case in handleAction; the browser is shown inside
     * R.id.pageBrowser_container.
     */
    protected void openPageBrowser(Action.ActionName name, HashMap<Action.ActionParam, Object> params) {
        try {
            if (mReaderFragment != null) {
                mReaderFragment.showPageBrowser(R.id.pageBrowser_container);
            }
        }catch(Exception ex){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(ex);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Starts the saved-popups screen with the class supplied by the class manager. The edition is
     * attached through the courier manager only when one exists. A missing courier leaves the
     * intent without the edition, but the activity still starts.
     */
    protected void openSavedPopups() {
        try {
            Intent intent = new Intent(this, mReaderManager.getClassManager().getSavedPopupsClass());

            if (mReaderManager.getCourierManager() != null) {
                //Pass edition across via courier manager
                String guid = mCurrentEdition.getEditionGuid();
                mReaderManager.getCourierManager().passObjectViaIntent(intent, mCurrentEdition, guid);
            }

            // Uses the same "popup" page type that loadContent sets as the default pageType.
            intent.putExtra("arg_page_type", "popup");

            //Open view forResult
            startActivityForResult(intent, 10009);
        }catch(Exception ex){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(ex);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Returns a fixed name to the superclass's edition renewal logic.
     */
    @Override
    protected String getRenewEditionFileName() {
        return "renewal_popupcontainerfilename";
    }

    /*
    * Toggles the visibility of the font adjuster view
    * */
    protected void handleFontAdjuster(Action.ActionName name, HashMap<Action.ActionParam, Object> params) {
        // Works as a toggle. When opening, hideTTSView runs first so both panels are never open
        // together, and visibility actions are sent after the view changes. A null font adjuster
        // makes this a no-op.
        try {
            if (mFontAdjuster != null) {
                if (mFontAdjuster.isHidden()) {
                    hideTTSView();
                    mFontAdjuster.showFontAdjuster();
                    handleFontAdjusterDialogAction(View.VISIBLE);
                } else {
                    mFontAdjuster.hideFontAdjuster();
                    handleFontAdjusterDialogAction(View.GONE);
                }
            }
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(ex);
            ReaderManager.getInstance().reportError(ce);
        }

    }


    /**
     * Broadcasts FONT_ADJUSTER_VISIBILITY_CHANGED, passing the Android View constant (VISIBLE or
     * GONE) as the VISIBILITY param.
     */
    private void handleFontAdjusterDialogAction(int visibilityState) {
        try {
            Action action = new Action(Action.ActionName.FONT_ADJUSTER_VISIBILITY_CHANGED, TAG);
            action.addParam(Action.ActionParam.VISIBILITY, visibilityState);
            mReaderManager.getActionManager().notify(action);
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(ex);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /*
* Handles the action to load and display the Text To Speech View
* */
    protected void handleTextToSpeech(Action.ActionName name, HashMap<Action.ActionParam, Object> params) {

        // Works as a toggle. Opening needs TTS data for the current page: initTTS loads the
        // paragraphs under the data's guid and returns a duration, and the view uses that duration
        // with the stored play index to resume. If there is no data, nothing is shown and no
        // action is sent. Closing hides the view, sends both GONE actions and then calls onClose
        // to stop the player and reset the views.
        try {
            if (mTextToSpeechView != null) {
                if (mTextToSpeechView.isHidden()) {
                    TTSData ttsData = getTTsData();
                    if (ttsData != null) {
                        int speechDuration = ttsPlayer.initTTS(ttsData.getGuid(), ttsData.getParagraphs());
                        mTextToSpeechView.showTTS(speechDuration, ttsData.getPlayIndex());
                        mTextToSpeechView.setBookMarked(mReaderManager.getTTSManager().isTTSAudioSaved(ttsData.getGuid()));
                        hideFontAdjusterView();
                        handleTTSDialogAction(View.VISIBLE);
                        handleTTSToggleVisibleAction(View.VISIBLE);
                    }
                } else {
                    mTextToSpeechView.hideTTS();
                    handleTTSDialogAction(View.GONE);
                    handleTTSToggleVisibleAction(View.GONE);
                    // onClose hides the TTS view only when it is not already hidden. If the view
                    // reports hidden after hideTTS, the GONE notifications are not sent a second
                    // time.
                    onClose();
                }
            }
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(ex);
            ReaderManager.getInstance().reportError(ce);
        }

    }

    /**
     * Sends action to notify to visible state of TTS View
     * @param state
     */
    private void handleTTSDialogAction(int state) {
        try {
            Action action = new Action(Action.ActionName.TTS_DIALOG_VISIBILITY_CHANGED, TAG);
            action.addParam(Action.ActionParam.VISIBILITY, state);
            mReaderManager.getActionManager().notify(action);
        }catch (Exception ex){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(ex);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Sends action to notify the TTS toggle visibility state
     * @param state
     */
    private void handleTTSToggleVisibleAction(int state) {
        // Sends TTS_TOGGLE_VISIBILITY. This class also receives that action in handleAction, but
        // only logs it and passes it to the superclass.
        try {
            Action action = new Action(Action.ActionName.TTS_TOGGLE_VISIBILITY, TAG);
            action.addParam(Action.ActionParam.VISIBILITY, state);
            mReaderManager.getActionManager().notify(action);
        }catch (Exception ex){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(ex);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /* set up the default popup content options before loading */
    @Override
    public void loadContent() {
        // Defaults are built only when no initial options exist yet, so options supplied earlier
        // are kept. super.loadContent runs in every case, including after a reported error.
        try {
            if (mInitialContentOptions == null) {
                mInitialContentOptions = new ContentOptions();
                mInitialContentOptions.pageType = "popup";
                mInitialContentOptions.fragmentClass = mReaderManager.getClassManager().getPopupsClass();
            }
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(ex);
            ReaderManager.getInstance().reportError(ce);
        }

        super.loadContent();
    }

    /**
     * Stops playback and hides the TTS and font adjuster views
     */
    @Override
    public void onClose() {

        // The player is stopped first so speech ends before the panels change. resetViews runs
        // whether or not the TTS view was visible.
        try {
            if (ttsPlayer != null) {
                ttsPlayer.stopTTS();
            }

            if (!mTextToSpeechView.isHidden()) {
                mTextToSpeechView.hideTTS();
                handleTTSDialogAction(View.GONE);
                handleTTSToggleVisibleAction(View.GONE);

            }

            if (mFontAdjuster != null) {
                if (!mFontAdjuster.isHidden()) {
                    mFontAdjuster.hideFontAdjuster();
                    handleFontAdjusterDialogAction(View.GONE);
                }
            }

            mTextToSpeechView.resetViews();
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(ex);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    //Reads the popup id from the intent extras or the initial content options
    @Override
    public void setupArguments() {
        // super.setupArguments runs first, because it may fill mInitialContentOptions, which is
        // the fallback here. For example, an extra "arg_pageId" of "p1" gives "p1". With no extra,
        // options.pageId is used, and with neither the id stays null.
        super.setupArguments();
        try {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle arguments = intent.getExtras();
                if (arguments != null) {
                    mPopupId = arguments.getString("arg_pageId");
                }
            }

            if (mPopupId == null) {
                if (mInitialContentOptions != null) {
                    mPopupId = mInitialContentOptions.pageId;
                }
            }
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(ex);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void onParagraphChange(String requestId, int playIndex) {
        try {
            // Stores the new paragraph on the cached entry whose key equals requestId.
            // handleTextToSpeech and togglePlayback read it back through getPlayIndex to resume at
            // that paragraph. An unknown requestId only updates the view.
            if (ttsDataMap.get(requestId) != null) {
                ttsDataMap.get(requestId).setPlayIndex(playIndex);
            }
            if (mTextToSpeechView != null)
                mTextToSpeechView.onParagraphChange(playIndex);
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(ex);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    protected void onDestroy() {
        // Destroy passes true to stopTTS for the current id, where onPause and togglePlayback pass
        // false. Each step has its own try, so a failure to stop still lets the GONE notifications
        // go out, and super.onDestroy always runs.
        try {
            if (ttsPlayer != null) {
                String requestId = ttsPlayer.getCurrentId();
                ttsPlayer.stopTTS(requestId, true);
            }
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(ex);
            ReaderManager.getInstance().reportError(ce);
        }
        try {
            handleTTSDialogAction(View.GONE);
            handleFontAdjusterDialogAction(View.GONE);
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(ex);
            ReaderManager.getInstance().reportError(ce);
        }
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        // Stops the current request with false and leaves the cached play index as it is, so
        // playback can resume from there.
        try {
            if (ttsPlayer != null) {
                String requestId = ttsPlayer.getCurrentId();
                ttsPlayer.stopTTS(requestId, false);
            }
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(ex);
            ReaderManager.getInstance().reportError(ce);
        }
        super.onPause();
    }

    @Override
    public void onPageReadComplete(boolean complete) {

        try {
            // Work is posted to the UI thread because this callback touches views. A false value
            // does nothing; a true value resets the TTS view and sends TTS_PLAY_COMPLETES with
            // FLAG set to true.
            PSThreadManager.getInstance().submitOnUiThread(() ->
            {
                try {
                    if (complete) {
                        if (mTextToSpeechView != null) {
                            mTextToSpeechView.resetViews();
                            if (complete) {
                                Action action = new Action(Action.ActionName.TTS_PLAY_COMPLETES, TAG);
                                action.addParam(Action.ActionParam.FLAG, complete);
                                mReaderManager.getActionManager().notify(action);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    ce.setInternalException(ex);
                    ReaderManager.getInstance().reportError(ce);
                }
            });
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(ex);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void onSeekBarChanged(int seekBarValue) {
        // Gives the seek value to the player under the current page's guid and then broadcasts
        // TTS_SEEKBAR_CHANGED. Without TTS data, neither step happens.
        try {
            TTSData ttsData = getTTsData();
            if (ttsData != null) {
                ttsPlayer.onSeekBarChange(ttsData.getGuid(), seekBarValue);

                Action action = new Action(Action.ActionName.TTS_SEEKBAR_CHANGED, TAG);
                action.addParam(Action.ActionParam.TTS_SEEK_VALUE, seekBarValue);
                mReaderManager.getActionManager().notify(action);
            }
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(ex);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void setupViews() {
        // super.setupViews runs first so the view hierarchy exists before the lookups. The player
        // is created even when no TTS view is found in the layout.
        super.setupViews();
        try {
            mFontAdjuster = (FontAdjusterView) findViewById(R.id.fontadjusterView);
            mTextToSpeechView = findViewById(R.id.textToSpeechView);
            if (mTextToSpeechView != null) {
                mTextToSpeechView.setTextToSpeechCallback(this);
            }
            ttsPlayer = new TTSPlayer(this);
            ttsPlayer.setTtsPlayerCallback(this);
        }catch(Exception ex){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(ex);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void togglePlayback(boolean isTTSOn) {
        // Turning playback on first sets the player's position from the cached play index, so
        // speech resumes at the last paragraph reported. Turning it off stops the current page's
        // guid. TTS_TOGGLE_PLAY is sent in both cases, but only when data exists.
        try {
            TTSData ttsData = getTTsData();
            if (ttsData != null) {
                if (isTTSOn) {
                    ttsPlayer.setPlayValue(ttsData.getPlayIndex());
                    ttsPlayer.speakTTS(ttsData.getGuid());
                } else {
                    if (ttsPlayer != null)
                        ttsPlayer.stopTTS(ttsData.getGuid(), false);
                }
                Action action = new Action(Action.ActionName.TTS_TOGGLE_PLAY, TAG);
                action.addParam(Action.ActionParam.FLAG, isTTSOn);

                mReaderManager.getActionManager().notify(action);
            }

        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(ex);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    @Override
    public void toggleAudioClick() {
        // The listener reads the saved state again when the save or remove finishes. After a save
        // it finds true, sets the bookmark, shows the saved toast and sends TTS_SAVED. After a
        // remove it finds false and sends TTS_REMOVED.
        try {
            IContentManager.IContentListener<IContent> listener = new IContentManager.IContentListener<IContent>() {
                @Override
                public void deliverContent(IContent content) {
                    try {
                        TTSData ttsData = getTTsData();
                        if (ttsData != null) {
                            boolean isTTSAudioSaved = mReaderManager.getTTSManager().isTTSAudioSaved(ttsData.getGuid());
                            // The bookmark update is posted to the UI thread because the delivery
                            // thread is not controlled here; the toast and the action are issued
                            // directly.
                            PSThreadManager.getInstance().submitOnUiThread(() -> {
                                mTextToSpeechView.setBookMarked(isTTSAudioSaved);
                            });
                            Action.ActionName actionName;
                            String message;
                            if (isTTSAudioSaved) {
                                actionName = Action.ActionName.TTS_SAVED;
                                message = getString(R.string.ttsManager_savedTTS);
                            } else {
                                actionName = Action.ActionName.TTS_REMOVED;
                                message = getString(R.string.ttsManager_removedTTS);
                            }
                            PSUtils.displayToast(PopupContainerActivity.this, message);
                            Action action = new Action(actionName, TAG);
                            action.addParam(Action.ActionParam.TTS_DATA, ttsData);
                            mReaderManager.getActionManager().notify(action);
                        }
                    } catch (Exception ex) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(ex);
                        ReaderManager.getInstance().reportError(ce);
                    }
                }

                @Override
                public void failed(ContentException exception) {
                    // On failure the saved state has not changed. So "saved" means a remove failed
                    // and "not saved" means a save failed, and the toast is chosen on that basis.
                    // The underlying exception is reported either way.
                    try {
                        TTSData ttsData = getTTsData();
                        if (ttsData != null) {
                            String errorMessage;
                            if (mReaderManager.getTTSManager().isTTSAudioSaved(ttsData.getGuid())) {
                                errorMessage = getString(R.string.ttsManager_removeAudioFailed);
                            } else {
                                errorMessage = getString(R.string.ttsManager_saveAudioFailed);
                            }
                            PSUtils.displayToast(PopupContainerActivity.this, errorMessage);
                        }
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(exception);
                        ReaderManager.getInstance().reportError(ce);
                    }catch (Exception ex){
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(ex);
                        ReaderManager.getInstance().reportError(ce);
                    }
                }
            };
            TTSData ttsData = getTTsData();
            if (ttsData != null) {
                // The current saved state picks the operation: data not yet saved is saved, and
                // saved data is removed by guid.
                if (!mReaderManager.getTTSManager().isTTSAudioSaved(ttsData.getGuid())) {
                    mReaderManager.getTTSManager().saveTTSAudio(ttsData, listener);
                } else {
                    mReaderManager.getTTSManager().removeTTSAudio(ttsData.getGuid(), listener);
                }
            }
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(ex);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Asks the TTS manager for every saved TTS entry and only logs the count or the failure
     * message.
     */
    public void getAllTTS() {
        try {
            IContentManager.IContentListener<TTSDataList> listener = new IContentManager.IContentListener<TTSDataList>() {
                @Override
                public void deliverContent(TTSDataList content) {
                    Log.e("TTSDebug", "All saved TTS " + content.getTtsData().size());
                }

                @Override
                public void failed(ContentException exception) {
                    Log.e("TTSDebug", "ex  " + exception.getMessage());
                }
            };
            mReaderManager.getTTSManager().getAllSavedTTS(listener);
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(ex);
            ReaderManager.getInstance().reportError(ce);
        }
    }

    /**
     * Hides the font adjuster only if it exists and is shown, so the GONE action is sent only on a
     * real change.
     */
    private void hideFontAdjusterView() {
        try {
            if (mFontAdjuster != null && !mFontAdjuster.isHidden()) {
                mFontAdjuster.hideFontAdjuster();
                handleFontAdjusterDialogAction(View.GONE);
            }
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(ex);
            ReaderManager.getInstance().reportError(ce);
        }

    }

    /**
     * Unlike the closing branch of handleTextToSpeech, this sends only the dialog action and not
     * TTS_TOGGLE_VISIBILITY, and it does not stop the player.
     */
    private void hideTTSView() {
        try {
            if (mTextToSpeechView != null && !mTextToSpeechView.isHidden()) {
                mTextToSpeechView.hideTTS();
                handleTTSDialogAction(View.GONE);
            }
        } catch (Exception ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(ex);
            ReaderManager.getInstance().reportError(ce);
        }
    }
}
