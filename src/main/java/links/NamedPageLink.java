package links;

import android.content.Context;

import util.PageDatabase;

/** A "continued on page" box: jumps to the continuation. */
public class NamedPageLink extends PageLink {
    public NamedPageLink(Context context, PageDatabase.ContinuationBox box) {
        super(context, box, translucent(0xFF6A1B9A));
    }
}
