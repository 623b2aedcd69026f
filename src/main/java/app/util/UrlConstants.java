package app.util;

import java.util.regex.Pattern;

public class UrlConstants {

    /**
     * Set in the static block, so never inlined as a compile-time constant.
     */
    public static final int INITIAL;

    static {
        INITIAL = 0;
        // the compiled pattern is discarded
        Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");
    }

}
