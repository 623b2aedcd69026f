/*
 * Builds a full-width dialog pinned to the top or bottom of the screen, around one content view.
 * Calls chain on the builder: setupWindow, then setContent, then show.
 */
package sheet;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The reader's bottom sheets on tablets (sections, thumbnails, clippings): a dialog at the chosen
 * edge of the screen holding one content view.
 */
public class SheetDialogBuilder {
    public enum Position {TOP, BOTTOM}

    private final Dialog dialog;
    private View content;
    private View anchor;
    /**
     * Bottom unless setPosition chooses otherwise.
     */
    private Position position = Position.BOTTOM;

    public SheetDialogBuilder(Activity activity) {
        dialog = new Dialog(activity);
    }

    /**
     * Android requires window features to be requested before content is set, so this must run
     * before setContent or the dialog throws.
     */
    public SheetDialogBuilder setupWindow() {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return this;
    }

    public SheetDialogBuilder setOutsideTouchDismiss(boolean dismiss) {
        dialog.setCanceledOnTouchOutside(dismiss);
        return this;
    }

    public SheetDialogBuilder setPosition(Position position) {
        this.position = position;
        return this;
    }

    public SheetDialogBuilder setContent(View content) {
        this.content = content;
        dialog.setContentView(content);
        return this;
    }

    public SheetDialogBuilder setAnchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    /**
     * Gravity, full width and an opaque white background are applied here, so setPosition takes
     * effect only on the next show.
     */
    public SheetDialogBuilder show() {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(position == Position.BOTTOM ? Gravity.BOTTOM : Gravity.TOP);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Returns null until setContent has run, and searches only inside the content view.
     */
    public <T extends View> T findViewById(int id) {
        return content == null ? null : content.findViewById(id);
    }
}
