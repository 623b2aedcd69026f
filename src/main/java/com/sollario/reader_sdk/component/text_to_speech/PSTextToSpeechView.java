package com.sollario.reader_sdk.component.text_to_speech;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * The read-aloud bar of an article: play/stop, a seek bar over the paragraphs and a button that
 * saves or removes the article's audio. It tells its callback what the user did.
 */
public class PSTextToSpeechView extends LinearLayout {

    public interface ITextToSpeechCallback {
        void onSeekBarChanged(int seekBarValue);

        void togglePlayback(boolean isTTSOn);

        void toggleAudioClick();

        void onClose();
    }

    private ITextToSpeechCallback mCallback;
    private final Button mPlayButton;
    private final SeekBar mSeekBar;
    private final Button mSaveButton;
    private boolean mPlaying;
    private boolean mBookMarked;

    public PSTextToSpeechView(Context context) {
        this(context, null);
    }

    public PSTextToSpeechView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mPlayButton = new Button(context);
        mPlayButton.setText("Play");
        mPlayButton.setOnClickListener(v -> {
            mPlaying = !mPlaying;
            mPlayButton.setText(mPlaying ? "Stop" : "Play");
            if (mCallback != null) {
                mCallback.togglePlayback(mPlaying);
            }
        });
        mSeekBar = new SeekBar(context);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mCallback != null) {
                    mCallback.onSeekBarChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mSaveButton = new Button(context);
        mSaveButton.setText("Save");
        mSaveButton.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.toggleAudioClick();
            }
        });
        Button closeButton = new Button(context);
        closeButton.setText("Close");
        closeButton.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onClose();
            }
        });
        addView(mPlayButton);
        addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mSaveButton);
        addView(closeButton);
    }

    public void setTextToSpeechCallback(ITextToSpeechCallback callback) {
        mCallback = callback;
    }

    public boolean isHidden() {
        return getVisibility() != VISIBLE;
    }

    /** Shows the bar for a text of duration steps (paragraphs), at the paragraph reached. */
    public void showTTS(int duration, int playIndex) {
        mSeekBar.setMax(Math.max(0, duration));
        mSeekBar.setProgress(playIndex);
        setVisibility(VISIBLE);
    }

    public void hideTTS() {
        setVisibility(GONE);
    }

    public void onParagraphChange(int playIndex) {
        mSeekBar.setProgress(playIndex);
    }

    public void resetViews() {
        mPlaying = false;
        mPlayButton.setText("Play");
        mSeekBar.setProgress(0);
    }

    public void setBookMarked(boolean bookMarked) {
        mBookMarked = bookMarked;
        mSaveButton.setText(bookMarked ? "Saved" : "Save");
    }

    public boolean isBookMarked() {
        return mBookMarked;
    }
}
