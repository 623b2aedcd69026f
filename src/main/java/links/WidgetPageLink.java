package links;

import android.content.Context;

import util.PageDatabase;

/** A gallery image box: opens the image gallery. */
public class WidgetPageLink extends PageLink {
    public WidgetPageLink(Context context, PageDatabase.ImageBox box) {
        super(context, box, translucent(0xFFAD1457));
    }
}
