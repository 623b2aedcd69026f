/*
 * Video settings that AppConfig.getVideoConfig returns from the settings object.
 */
package com.sylavel.handset.config;

import com.google.gson.annotations.SerializedName;

public class VideoConfig {
	@SerializedName(value = "show_pre_roll_ads")	public boolean showPrerollAds;
	@SerializedName(value = "video_ads_url")	public String videoAdsUrl;

}
