package links;

import android.content.Context;

import util.PageDatabase;

/** An article's headline box: opens the article. */
public class GotoPageLink extends PageLink {
    public GotoPageLink(Context context, PageDatabase.HeadlineBox box) {
        super(context, box, translucent(0xFF1F4E9A));
    }
}
