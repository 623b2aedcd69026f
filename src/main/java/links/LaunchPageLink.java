/*
 * Wraps an ad box as a page link, outlined in its own color at PageLink's translucent alpha.
 */
package links;

import android.content.Context;

import util.PageDatabase;

/** An advertisement box. */
public class LaunchPageLink extends PageLink {
    public LaunchPageLink(Context context, PageDatabase.AdBox box) {
        super(context, box, translucent(0xFFEF6C00));
    }
}
