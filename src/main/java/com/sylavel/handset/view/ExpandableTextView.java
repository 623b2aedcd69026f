/*
 * A vertical LinearLayout that shows a title, a text and a delimiter, found by id after inflation,
 * and animates between a collapsed text limited to collapsedLines and the full text. setText and
 * setTitle set measurePending; the next onMeasure then records the full text height and the
 * collapsed layout height. A click finds the enclosing CoordinatorScrollView and calls toggle,
 * which flips the state and runs ExpandAnimation on the layout height. While it runs, touches are
 * intercepted; when it ends, the listener and the scroll parent are told.
 */
package com.sylavel.handset.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinor.newspaper.cairnspost.R;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    class ExpandAnimation extends Animation {
        private final int endHeight;
        private final int startHeight;
        private final View targetView;

        public ExpandAnimation(View view, int initialHeight, int finalHeight) {
            this.targetView = view;
            this.startHeight = initialHeight;
            this.endHeight = finalHeight;
            setDuration(ExpandableTextView.this.animationDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear interpolation of the layout height. From 200 to 500 px at interpolatedTime
            // 0.5, newHeight is 350, and the text is capped at 350 - heightOffset so it grows with
            // the layout.
            int newHeight = (int) ((this.endHeight - this.startHeight) * interpolatedTime + this.startHeight);
            ExpandableTextView.this.expandableText.setMaxHeight(newHeight - ExpandableTextView.this.heightOffset);
            // Fades the text from startAlpha to fully opaque. With 0.7 at half time, alpha is
            // 0.85. A startAlpha of exactly 1 skips the fade.
            if (Float.compare(ExpandableTextView.this.startAlpha, 1.0f) != 0) {
                ExpandableTextView.applyAlpha(ExpandableTextView.this.expandableText, ExpandableTextView.this.startAlpha + ((1.0f - ExpandableTextView.this.startAlpha) * interpolatedTime));
            }
            // Setting the height in layout params and requesting layout each frame makes parents,
            // such as the scroll view, relayout as it grows.
            this.targetView.getLayoutParams().height = newHeight;
            this.targetView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean expanded);
    }

    private static final float DEFAULT_ANIM_ALPHA_START = 0.7f;

    private boolean animating;

    private int animationDuration;
    private boolean collapsed = true;

    /**
     * Measured height of the whole view with the text limited to collapsedLines, and the target
     * height of a collapse.
     */
    private int collapsedHeight;

    /**
     * At 0, any text of one or more lines counts as expandable, and the collapsed state allows no
     * text lines.
     */
    private int collapsedLines = 0;

    protected TextView expandableText;

    private OnExpandStateChangeListener expandListener;

    private SparseBooleanArray expandStates;

    /**
     * Height of all text lines plus compound padding, measured with no line limit.
     */
    private int fullHeight;

    /**
     * Height of the view minus the height of the text view, which is the space taken by the other
     * children and padding. It is read after layout, from a posted runnable.
     */
    private int heightOffset;

    private boolean measurePending;

    private int position;

    private View scrollParent;

    private float startAlpha;

    public TextView titleView;

    private View delimiter;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    @TargetApi(11)
    static void applyAlpha(View view, float alpha) {
        setViewAlpha(view, alpha);
    }

    @TargetApi(11)
    private static void setViewAlpha(View view, float alpha) {
        // Uses View.setAlpha from API 11 on. Older versions hold the alpha with a zero-length
        // AlphaAnimation whose fillAfter keeps it applied.
        if (isAlphaSupported()) {
            view.setAlpha(alpha);
            return;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
        alphaAnimation.setDuration(0);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }

    private void initViews() {
        this.expandableText = (TextView) findViewById(R.id.expandable_text);
        this.expandableText.setOnClickListener(this);
        this.expandableText.setMovementMethod(LinkMovementMethod.getInstance());

        this.titleView = findViewById(R.id.expandable_title);
        this.titleView.setOnClickListener(this);

        this.delimiter = findViewById(R.id.delimiter);
        // The delimiter is visible only while the text is expanded.
        this.delimiter.setVisibility(this.collapsed ? View.INVISIBLE : View.VISIBLE);
    }

    private static int getTextHeight(TextView textView) {
        // The top of the line at index lineCount is the bottom of the last line. Needs a non-null
        // Layout, so it is only valid after the text view has been measured.
        return textView.getLayout().getLineTop(textView.getLineCount()) +
                textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
    }

    private static boolean isAlphaSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.sylavel.handset.R.styleable.ExpandableTextView);
        // Index 1 of the styleable is the animation duration in ms (default 300). Index 0 is the
        // starting alpha of the fade.
        this.animationDuration = typedArray.getInt(1, 300);
        this.startAlpha = typedArray.getFloat(0, DEFAULT_ANIM_ALPHA_START);
        typedArray.recycle();
        setOrientation(VERTICAL);
        // Stays GONE until setText receives non-empty text.
        setVisibility(View.GONE);
    }

    public CharSequence getText() {
        return this.expandableText == null ? "" : this.expandableText.getText();
    }

    public void toggle(final boolean notifyParent) {
        this.collapsed = !this.collapsed;
        if (!this.collapsed) {
            this.delimiter.setVisibility(View.VISIBLE);
        }

        if (this.expandStates != null) {
            // Stores the collapsed flag for this position when a state array has been set.
            this.expandStates.put(this.position, this.collapsed);
        }

        this.animating = true;
        ExpandAnimation expandAnimation = this.collapsed
                ? new ExpandAnimation(this, getHeight(), this.collapsedHeight)
                : new ExpandAnimation(this, getHeight(), (getHeight() + this.fullHeight) - this.expandableText.getHeight());
        // fillAfter holds the final frame until onAnimationEnd clears the animation. By then the
        // layout params already have the final height.
        expandAnimation.setFillAfter(true);
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ExpandableTextView.this.clearAnimation();
                ExpandableTextView.this.animating = false;
                if (ExpandableTextView.this.expandListener != null) {
                    ExpandableTextView.this.expandListener.onExpandStateChanged(ExpandableTextView.this.expandableText, !ExpandableTextView.this.collapsed);
                }
                if (ExpandableTextView.this.collapsed) {
                    // Hidden only after the collapse finishes, so the delimiter stays visible
                    // during the shrink.
                    delimiter.setVisibility(View.INVISIBLE);
                }
                if (notifyParent && scrollParent instanceof CoordinatorScrollView) {
                    ((CoordinatorScrollView) scrollParent).setExpandedTextView(ExpandableTextView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                ExpandableTextView.applyAlpha(ExpandableTextView.this.expandableText, ExpandableTextView.this.startAlpha);
            }
        });
        clearAnimation();
        startAnimation(expandAnimation);
    }

    @Override
    public void onClick(View v) {
        // walk up to the enclosing CoordinatorScrollView
        this.scrollParent = v;
        // Needs an enclosing CoordinatorScrollView, because the loop has no other stopping point.
        do {
            this.scrollParent = (View) this.scrollParent.getParent();
        } while (!(this.scrollParent instanceof CoordinatorScrollView));
        toggle(true);
    }

    @Override
    protected void onFinishInflate() {
        initViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Holds all touches while an expand or collapse runs, so children can't start a second
        // toggle mid-animation.
        return this.animating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring normally unless new text or a title is waiting keeps the stored heights stable
        // between content changes.
        if (!this.measurePending || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        this.measurePending = false;
        // Measures with no line limit first, to learn the full line count and height.
        this.expandableText.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // If the text fits in collapsedLines, fullHeight and collapsedHeight keep their earlier
        // values.
        if (this.expandableText.getLineCount() > this.collapsedLines) {
            this.fullHeight = getTextHeight(this.expandableText);
            if (this.collapsed) {
                this.expandableText.setMaxLines(this.collapsedLines);
            }
            // Measures again so the measured size matches the collapsed line limit when collapsed.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (this.collapsed) {
                this.expandableText.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted, because getHeight values are only set after layout, while this
                        // runs mid-measure.
                        heightOffset = getHeight() - expandableText.getHeight();
                    }
                });
                this.collapsedHeight = getMeasuredHeight();
            }
        }
    }

    public boolean isCollapsed() {
        return this.collapsed;
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.expandListener = listener;
    }

    @Override
    public void setOrientation(int orientation) {
        if (orientation == HORIZONTAL) {
            // Height animation and the stacked title, text and delimiter assume a vertical layout.
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    public void setText(CharSequence text) {
        this.measurePending = true;
        this.expandableText.setText(text);
        // Empty or null text hides the whole view, title included.
        setVisibility(TextUtils.isEmpty(text) ? View.GONE:View.VISIBLE);
    }

    public void setTitle(CharSequence text) {
        // A new title can change the total height, so the heights are measured again as well.
        this.measurePending = true;
        this.titleView.setText(text);
    }
}
