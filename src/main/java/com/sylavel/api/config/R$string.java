package com.sylavel.api.config;

/**
 * Holds the resource id of the config file name prefix string.
 */
public final class R$string
{
    /**
     * Private so the holder is never instantiated.
     */
    private R$string() {}

    /**
     * Resource id read by RemoteConfig.init through Context.getString.
     */
    public static final int app_config_file_name_prefix = 2131951770;
}
