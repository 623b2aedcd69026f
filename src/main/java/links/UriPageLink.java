package links;

import android.content.Context;

import util.PageDatabase;

/** A web or video link on the page. */
public class UriPageLink extends PageLink {
    public UriPageLink(Context context, PageDatabase.LinkBox box) {
        super(context, box, translucent(0xFF2E7D32));
    }
}
