package app.base;

import smedia.sdk.SdkConstants;

/** Extra names of the e-paper broadcasts: the refresh flag and the issue key. */
public final class Constants {
    public static final String refreshAction = SdkConstants.ACTION_REFRESH;
    public static final String jsonFormat = SdkConstants.FORMAT_JSON;

    private Constants() {
    }
}
