/*
 * Holds seven static final int constants for XML resources in the same R-table layout, with names
 * in ASCII order and values rising alongside them.
 */
package com.dorvinor.smedia_sdk;

public final class R$xml {
    public static final int network_security_config = 2132148225;
    public static final int provider_paths = 2132148226;
    /**
     * Values skip from 2132148226 to 2132148229, and the five standalone_badge constants are then
     * consecutive up to 2132148233.
     */
    public static final int standalone_badge = 2132148229;
    public static final int standalone_badge_gravity_bottom_end = 2132148230;
    public static final int standalone_badge_gravity_bottom_start = 2132148231;
    public static final int standalone_badge_gravity_top_start = 2132148232;
    public static final int standalone_badge_offset = 2132148233;

    private R$xml() {
    }
}
