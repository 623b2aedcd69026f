package app.pdf.pagelabel;

import android.view.ViewGroup;

/**
 * Written from its caller (PageLabelEditor): the view contract it overrides and the listener it
 * reports edits to.
 */
abstract class PageLabelBase {

    interface Listener {
        void onAllPagesChanged(boolean isChecked);

        void onSelectedChanged(boolean isChecked);

        void onRangeChanged(String from, String to);

        void onNumberingStyleChanged(PageLabelSettings.NumberingStyle style);

        void onPrefixChanged(String prefix);

        void onStartChanged(String start);
    }

    PageLabelBase(ViewGroup parent, Listener listener) {
    }

    public abstract void bindData(PageLabelSettings settings);

    public abstract void setRangeFromValid(boolean valid);

    public abstract void setStartValid(boolean valid);

    public abstract void setRangeToValid(boolean valid);

    public abstract void setPreviewLabel(String previewLabel);
}
