package com.sollario.reader_sdk.component.fontadjuster;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.action.Action;

/**
 * The text-size bar of an article: a button that asks the reader for the next text size (the
 * FONT_RESIZE action without a size steps through the sizes).
 */
public class FontAdjusterView extends LinearLayout {
    private static final String TAG = "PS_" + FontAdjusterView.class.getSimpleName();

    public FontAdjusterView(Context context) {
        this(context, null);
    }

    public FontAdjusterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        Button resize = new Button(context);
        resize.setText("A A");
        resize.setOnClickListener(v -> ReaderManager.getInstance().getActionManager()
                .notify(new Action(Action.ActionName.FONT_RESIZE, TAG)));
        addView(resize);
    }

    public boolean isHidden() {
        return getVisibility() != VISIBLE;
    }

    public void showFontAdjuster() {
        setVisibility(VISIBLE);
    }

    public void hideFontAdjuster() {
        setVisibility(GONE);
    }
}
