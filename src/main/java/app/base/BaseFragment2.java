package app.base;

import smedia.sdk.SmediaFragment;

/** The e-paper fragments' base: smedia.sdk.SmediaFragment with the settings store. */
public abstract class BaseFragment2 extends SmediaFragment {
    protected PrefsStore prefs;
}
