/*
 * Shared string values naming a refresh action and a JSON format.
 */
package smedia.sdk;

public abstract class SdkConstants {
    public static String ACTION_REFRESH = "REFRESH";
    public static String FORMAT_JSON = "JSON";
}
