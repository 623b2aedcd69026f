package com.sylavel.handset.config;

import app.serialization.FieldKey;

/**
 * Reached through AppConfig.getVideoConfig, which returns null when absent.
 */
public class VideoConfig {
	@FieldKey(value = "show_pre_roll_ads")	public boolean showPrerollAds;
	@FieldKey(value = "video_ads_url")	public String videoAdsUrl;

}
