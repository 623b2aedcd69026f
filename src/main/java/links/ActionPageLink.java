package links;

import android.content.Context;

import util.PageDatabase;

/** A photo box: opens the photo. */
public class ActionPageLink extends PageLink {
    public ActionPageLink(Context context, PageDatabase.PhotoBox box) {
        super(context, box, translucent(0xFF00838F));
    }
}
