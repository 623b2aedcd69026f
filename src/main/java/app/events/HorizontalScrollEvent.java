package app.events;

import android.widget.HorizontalScrollView;

/** A horizontal scroll of one of the player stats rows, posted so that the other rows follow it. */
public class HorizontalScrollEvent {

    private final HorizontalScrollView view;
    private final int x;
    private final int y;

    public HorizontalScrollEvent(HorizontalScrollView view, int x, int y) {
        this.view = view;
        this.x = x;
        this.y = y;
    }

    public HorizontalScrollView getView() {
        return view;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
