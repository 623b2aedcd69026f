package com.sollario.reader_sdk.widget;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Reads an article's text aloud with the platform's TextToSpeech engine. Each text is spoken under an id (the
 * article's), so a stop for another article's id leaves the current speech alone.
 */
public class CustomTTSTalker implements TextToSpeech.OnInitListener {

    private final TextToSpeech mTextToSpeech;
    private boolean mReady;
    private String mCurrentId;
    private String mPendingText;

    public CustomTTSTalker(Activity activity) {
        mTextToSpeech = new TextToSpeech(activity.getApplicationContext(), this);
    }

    @Override
    public void onInit(int status) {
        mReady = status == TextToSpeech.SUCCESS;
        if (mReady) {
            mTextToSpeech.setLanguage(Locale.getDefault());
            if (mPendingText != null) {
                String text = mPendingText;
                mPendingText = null;
                speak(text);
            }
        }
    }

    /** Speaks text under id, replacing whatever was being spoken. */
    public void speakTTS(String id, String text) {
        mCurrentId = id;
        if (mReady) {
            speak(text);
        } else {
            mPendingText = text;
        }
    }

    private void speak(String text) {
        mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, mCurrentId);
    }

    /**
     * Stops the speech of id (nothing happens for another id). After a short pause the id stays current;
     * otherwise it is cleared.
     */
    public void stopTTS(String id, boolean shortPause) {
        if (TextUtils.isEmpty(id) || !id.equals(mCurrentId)) return;
        mPendingText = null;
        mTextToSpeech.stop();
        if (!shortPause) {
            mCurrentId = null;
        }
    }

    public String getCurrentId() {
        return mCurrentId;
    }

    public boolean isSpeaking() {
        return mTextToSpeech.isSpeaking();
    }

    /** Releases the speech engine; the talker speaks no more after it. */
    public void shutdown() {
        mTextToSpeech.shutdown();
    }
}
