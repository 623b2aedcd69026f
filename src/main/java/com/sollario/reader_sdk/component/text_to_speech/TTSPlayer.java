/*
 * Reads a page's paragraphs aloud one at a time through Android's TextToSpeech engine. initTTS
 * stores each page's paragraph list by page id, and speakTTS toggles playback for a page.
 * mediaControl hands the paragraph at mPlayValue to the engine, using the page id as the utterance
 * id. When the engine reports an utterance done, onTTSDone advances the index and speaks the next
 * paragraph, or resets and tells the callback the page is finished. Speaking needs mTTSOk, set
 * asynchronously in onInit, and mCurrentId, set by speakTTS, so speakTTS has to come first. Most
 * methods catch exceptions and report them to ReaderManager instead of throwing.
 */
package com.sollario.reader_sdk.component.text_to_speech;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.util.Log;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.reader_sdk.widget.CustomTTSTalker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class TTSPlayer implements TextToSpeech.OnInitListener {

    private static final String TAG = "PS_" + CustomTTSTalker.class.getSimpleName();

    /**
     * Shared ReaderManager instance, used here only to reach the application context for the
     * not-ready toast.
     */
    private static ReaderManager mReaderManager = ReaderManager.getInstance();

    private TextToSpeech mTextToSpeech;

    private TTSPlayerCallback ttsPlayerCallback;

    /**
     * Stays false until onInit reports SUCCESS; every speak and stop path through mediaControl
     * checks it.
     */
    private boolean mTTSOk = false;

    /**
     * Set when playback should continue paragraph after paragraph; onTTSDone only advances while
     * it is true.
     */
    private boolean mIsPlaying = false;

    /**
     * True from the moment a paragraph is handed to the engine until its onDone, an error or a stop.
     */
    private volatile boolean mUtterancePending = false;

    /**
     * Index into the current page's paragraph list; initTTS, page completion and stopTTS(String,
     * boolean) reset it to 0.
     */
    private int mPlayValue = 0;

    /**
     * Page id last passed to speakTTS; mediaControl ignores requests for any other id.
     */
    private String mCurrentId = "";

    /**
     * Paragraph lists keyed by page id; stopTTS with finishing set to true replaces it with null.
     */
    private HashMap<String, ArrayList<String>> mTTSArchive;

    /**
     * onParagraphChange gets the page id and new index whenever playback moves;
     * onPageReadComplete(true) fires after the last paragraph of a page.
     */
    public interface TTSPlayerCallback {
        void onParagraphChange(String currentId, int playValue);

        void onPageReadComplete(boolean halt);
    }

    public TTSPlayer(Context context) {
        try {
            // Engine setup is asynchronous; this object's onInit later sets mTTSOk, and until then
            // speakTTS only shows a toast.
            mTextToSpeech = new TextToSpeech(context, this);
            mTextToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String s) {
                    if (PSUtils.isDebug()) {
                        Log.d(TAG, "TTS onStart: " + s);
                    }
                }

                @Override
                public void onDone(String s) {
                    // The utterance id is the page id that mediaControl passed to speak, so
                    // onTTSDone receives the page id.
                    onTTSDone(s);
                }

                @Override
                public void onError(String s) {
                    // Clears the pending flag so the next speakTTS starts playback instead of
                    // stopping it; the index is not advanced.
                    mUtterancePending = false;
                    if (PSUtils.isDebug()) {
                        Log.e(TAG, "TTS onError: " + s);
                    }
                }

                // Only logs; the code that stops the engine clears mUtterancePending itself.
                @Override
                public void onStop(String s, boolean interrupted) {
                    if (PSUtils.isDebug()) {
                        Log.e(TAG, "TTS onStop: " + s + " & interrupted: " + interrupted);
                    }
                }
            });

            mTTSArchive = new HashMap<>();
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }

    }

    /**
     * Returns false for null or empty input and for text that is empty or one character long once
     * regex whitespace is removed. For example, " a " becomes "a" and gives false, while "ab c"
     * becomes "abc" and gives true. The loop then returns false only if every remaining character
     * counts as whitespace to Character.isWhitespace. Returns true if an exception is caught.
     */
    private boolean isValidString(String value) {
        try {
            if (TextUtils.isEmpty(value)) {
                return false;
            } else {
                String newValue = value.replaceAll("\\s+", "");
                if (TextUtils.isEmpty(newValue) || newValue.length() == 1) {
                    return false;
                } else {
                    char[] values = newValue.toCharArray();
                    int counter = 0;
                    int length = newValue.length();
                    for (int i = 0; i < length; i++) {
                        if (Character.isWhitespace(values[i])) {
                            counter++;
                        }
                    }
                    return counter != length;
                }
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        return true;
    }

    /**
     * Does nothing unless the engine is ready and contentPageID equals mCurrentId. When playing,
     * it speaks paragraph mPlayValue with QUEUE_FLUSH, which replaces anything already queued.
     */
    private void mediaControl(String contentPageID, boolean isPlaying) {
        try {
            if (mTTSOk && contentPageID.equals(mCurrentId)) {
                if (isPlaying) {
                    // An unknown page or an out-of-range index throws here and goes to the catch
                    // below, before the pending flag is set.
                    String value = mTTSArchive.get(contentPageID).get(mPlayValue);
                    mTextToSpeech.setLanguage(Locale.ENGLISH);
                    // Set before speak so that an onDone arriving on the engine's thread clears it
                    // afterwards rather than being overwritten by it.
                    mUtterancePending = true;

                    // API 21 and later take the utterance id directly; older versions pass it in a
                    // params map. Both tag the utterance with the page id.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mTextToSpeech.speak(value, TextToSpeech.QUEUE_FLUSH, null, contentPageID);
                    } else {
                        HashMap<String, String> myHashRender = new HashMap<>();
                        myHashRender.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, contentPageID);
                        mTextToSpeech.speak(value, TextToSpeech.QUEUE_FLUSH, myHashRender);
                    }
                } else {
                    mUtterancePending = false;
                    mTextToSpeech.stop();
                }
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }

    }

    /**
     * Synchronized with speakTTS so advancing the index and toggling cannot interleave. With 3
     * paragraphs, finishing index 1 moves to 2 (2 < 3), fires onParagraphChange(id, 2) and speaks
     * it. Finishing index 2 moves to 3, which is not below 3, so the index resets to 0, playback
     * stops and onPageReadComplete(true) fires.
     */
    private synchronized void onTTSDone(String contentPageID) {
        try {
            mUtterancePending = false;
            if (mTTSOk) {
                if (PSUtils.isDebug()) {
                    Log.d(TAG, "TTS onDone: " + contentPageID);
                }
                boolean isSpeechOk = false;
                boolean isTTSComplete = false;

                if (mIsPlaying) {
                    mPlayValue += 1;
                    //need to ensure text exist in tts and user wants to continue play
                    if (mTTSArchive != null && mTTSArchive.size() > 0) {
                        ArrayList<String> arraylist = mTTSArchive.get(contentPageID);
                        // A missing or empty list for this id sets neither flag, so no callback
                        // fires.
                        if (arraylist != null && arraylist.size() > 0) {
                            if (mPlayValue < arraylist.size()) {
                                isSpeechOk = true;
                            } else {
                                isTTSComplete = true;
                            }
                        }
                    }
                }

                if (isSpeechOk) {
                    if (ttsPlayerCallback != null) {
                        ttsPlayerCallback.onParagraphChange(contentPageID, mPlayValue);
                    }
                    // mediaControl checks the id against mCurrentId again, so if speakTTS has
                    // switched pages in the meantime, the callback has fired but nothing is
                    // spoken.
                    mediaControl(contentPageID, true);
                } else if (isTTSComplete) {
                    mPlayValue = 0;
                    mIsPlaying = false;

                    if (ttsPlayerCallback != null) {
                        ttsPlayerCallback.onPageReadComplete(true);
                    }
                }
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }

    }

    public String getCurrentId() {
        return mCurrentId;
    }

    public int getPlayIndex() {
        return mPlayValue;
    }

    /**
     * Replaces any list already stored for the id and resets the shared index to 0. Returns the
     * paragraph count, or 0 when an exception is caught, for example with a null list.
     */
    public int initTTS(String currentId, ArrayList<String> tettsList) {
        try {
            mPlayValue = 0;
            mTTSArchive.put(currentId, tettsList);

            return tettsList.size();
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        return 0;
    }

    @Override
    public void onInit(int status) {
        try {
            // Any status other than SUCCESS leaves the player silent; speakTTS then only shows the
            // not-initiated toast.
            if (status == TextToSpeech.SUCCESS) {
                mTTSOk = true;
            } else {
                mTTSOk = false;
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * While playing, this speaks the new paragraph at once, and QUEUE_FLUSH cuts off the current
     * one. While stopped, mediaControl stops the engine. The callback fires either way, even if
     * currentId differs from mCurrentId.
     */
    public void onSeekBarChange(String currentId, int newPlayValue) {
        try {
            mPlayValue = newPlayValue;
            mediaControl(currentId, mIsPlaying);

            if (ttsPlayerCallback != null) {
                ttsPlayerCallback.onParagraphChange(currentId, mPlayValue);
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Only moves the index; nothing is spoken and no callback fires until the next speakTTS.
     */
    public void setPlayValue(int playValue) {
        this.mPlayValue = playValue;
    }

    public void setTtsPlayerCallback(TTSPlayerCallback ttsPlayerCallback) {
        this.ttsPlayerCallback = ttsPlayerCallback;
    }

    /**
     * Works as a toggle: if the engine is speaking or a paragraph is still pending it stops,
     * otherwise it starts at the current index.
     */
    public synchronized void speakTTS(String currentId) {
        // mCurrentId is updated before mediaControl so that the call accepts this page id.
        try {
            if (mTTSOk) {
                mCurrentId = currentId;
                // mUtterancePending covers a paragraph already handed to the engine that
                // isSpeaking does not report.
                if (mTextToSpeech.isSpeaking() || mUtterancePending) {

                    mIsPlaying = false;
                    mediaControl(currentId, false);
                } else {
                    mIsPlaying = true;

                    ArrayList<String> text = mTTSArchive.get(currentId);
                    if (text != null) {
                        mediaControl(currentId, true);
                    } else {
                        mediaControl(currentId, true);

                    }
                }
            } else {
                // Engine not ready: shows a localized toast through the application context.
                Context context = mReaderManager.getApplicationContext();
                PSUtils.displayToast(context, context.getResources().getString(R.string.popup_tts_notinitiated));
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * The stop reaches the engine only when currentId equals mCurrentId, though mIsPlaying is
     * cleared either way. The index goes back to 0, so the next start begins at the first
     * paragraph.
     */
    public void stopTTS(String currentId, boolean finishing) {

        try {
            if (mTTSOk) {
                if (mTextToSpeech.isSpeaking() || mUtterancePending) {
                    mIsPlaying = false;
                    mediaControl(currentId, false);
                }
                mPlayValue = 0;
            }

            // Runs even when the engine never initialised. After shutdown this instance cannot
            // speak again.
            if (finishing) {
                mTTSArchive = null;
                mTextToSpeech.shutdown();
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }

    }

    /**
     * Stops the engine without checking the id, resetting the index or clearing mIsPlaying, so a
     * later speakTTS resumes at the same paragraph.
     */
    public void stopTTS() {
        try {
            if (mTextToSpeech != null) {
                mUtterancePending = false;
                mTextToSpeech.stop();
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }

    }
}
