/*
 * Overlays a tutorial screen inflated from ps_reader_tutorial and fades it in and out.
 * showTutorial and hideTutorial animate the view's alpha over mDuration. Visibility changes at the
 * start of a fade-in or at the end of a fade-out, and the two methods share the mHiding flag so
 * that a show can reverse a fade-out that is still running. A tap anywhere on the inflated root
 * hides the overlay, and the listener is told shown or hidden as soon as each call is made, not
 * when the fade finishes. Each failure is wrapped in a ContentException and passed to
 * ReaderManager's error reporting instead of being thrown.
 */
package com.sollario.reader_sdk.component.tutorial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.TransitionManager;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

public class TutorialView extends RelativeLayout {

    private static final String TAG = TutorialView.class.getSimpleName();

    protected ConstraintLayout mRootView;
    protected ImageView mSwipeLeftArrow;
    protected ImageView mSwipeRightArrow;
    protected TextView mSwipeTextView;
    protected ImageView mArticleTapImage;
    protected TextView mArticleTapTextView;
    /**
     * Callbacks fired synchronously from showTutorial and hideTutorial. They run before the fade
     * completes, and also when the view is already in the requested state.
     */
    public interface TutorialListener{
        void shown();
        void hidden();
    }
    /**
     * Public and optional; when null, no one is notified.
     */
    public TutorialListener mTutorialListener;

    protected ImageView mPinchZoomImage;
    protected TextView mPinchZoomTextView;
    protected View mFabContainer;

    /**
     * Fade and move duration in milliseconds, read in init from the platform's long animation
     * time. It stays 0 if init skipped inflation or failed before reading it, which makes the
     * animations instant.
     */
    protected int mDuration;

    /**
     * True from the start of a fade-out until it ends. The view is still VISIBLE during that time,
     * so showTutorial checks this flag to know it must fade back in.
     */
    private boolean mHiding;

    public TutorialView(Context context) {
        super(context);
        init(context);
    }

    public TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TutorialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void hideTutorial(){
        try {
            // Skipped when already GONE; an INVISIBLE view still fades and then becomes GONE.
            if (getVisibility() != View.GONE) {
                mHiding = true;
                // The ViewPropertyAnimator starts on its own on the next frame. Visibility changes
                // only in onAnimationEnd so that the fade can be seen.
                animate()
                        .alpha(0f)
                        .setDuration(mDuration)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                try {
                                    // Clearing the flag before going GONE keeps isHidden and
                                    // showTutorial consistent once the fade is over.
                                    mHiding = false;
                                    setVisibility(View.GONE);
                                } catch (Exception e){
                                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    contentException.setInternalException(e);
                                    ReaderManager.getInstance().reportError(contentException);
                                }
                            }
                        });
            }

            // Reached whether or not a fade started, so hidden() can arrive several times in a
            // row.
            if (mTutorialListener != null){
                mTutorialListener.hidden();
            }
        }catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Called by every constructor. In the layout editor nothing is inflated, so all view fields
     * stay null.
     */
    protected void init(Context context){
        if (!isInEditMode()) {
            try {
                // Inflated with attachToRoot false, so inflate returns the ConstraintLayout itself
                // for the cast; it is then attached with addView. With true it would return this
                // RelativeLayout and the cast would fail.
                mRootView = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.ps_reader_tutorial, this, false);

                if (mRootView != null) {
                    //Add this rootview to tutorial view
                    addView(mRootView);

                    mDuration = getResources().getInteger(android.R.integer.config_longAnimTime);

                    //Hide self on click
                    mRootView.setOnClickListener(v -> {
                        hideTutorial();
                    });

                    //grab controls
                    mSwipeLeftArrow = mRootView.findViewById(R.id.tutorial_swipeLeftArrowImage);
                    mSwipeRightArrow = (ImageView) mRootView.findViewById(R.id.tutorial_swipeRightArrowImage);
                    mSwipeTextView = (TextView) mRootView.findViewById(R.id.tutorial_swipeText);
                    mArticleTapImage = (ImageView) mRootView.findViewById(R.id.tutorial_tapArticleImage);
                    mArticleTapTextView = (TextView) mRootView.findViewById(R.id.tutorial_tapArticleText);
                    mPinchZoomImage = (ImageView) mRootView.findViewById(R.id.tutorial_pinchZoomImage);
                    mPinchZoomTextView = (TextView) mRootView.findViewById(R.id.tutorial_pinchZoomText);
                    mFabContainer = (View) mRootView.findViewById(R.id.tutorial_fabButton);
                }
            } catch (Exception e) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.getInstance().reportError(contentException);
            }
        }
    }

    /**
     * True for both INVISIBLE and GONE. False during a fade-out, because the view stays VISIBLE
     * until the fade ends.
     */
    public boolean isHidden(){
        return getVisibility() != View.VISIBLE;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(getContext(), R.layout.ps_reader_tutorial);
            TransitionManager.beginDelayedTransition(mRootView);
            constraintSet.applyTo(mRootView);
        }catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    public void showTutorial(){
        try{
            // Runs when the view is not visible, or when a fade-out is in progress so it can be
            // reversed; a fully shown view is left alone.
            if (getVisibility() != View.VISIBLE || mHiding) {
                mHiding = false;
                animate()
                        .alpha(1f)
                        .setDuration(mDuration)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                try {
                                    // Made visible at animation start so the alpha rise is seen.
                                    // After a completed fade-out, alpha starts from 0 here.
                                    setVisibility(View.VISIBLE);
                                }catch (Exception e){
                                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    contentException.setInternalException(e);
                                    ReaderManager.getInstance().reportError(contentException);
                                }
                            }
                        });
            }

            // As in hideTutorial, this fires whether or not an animation was started.
            if (mTutorialListener != null){
                mTutorialListener.shown();
            }
        } catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * Animates the fab container's y property to the given value over mDuration; y is in the
     * container's parent coordinates.
     */
    public void updatePosition(float x, float y){
        try {
            if (mFabContainer != null) {
                mFabContainer.animate()
                        .setDuration(mDuration)
                        .y(y)
                        .start();
            }
        } catch (Exception e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }
}
