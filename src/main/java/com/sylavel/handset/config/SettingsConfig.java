/*
 * Settings values that AppConfig exposes through its getters; getReadArticleDelay returns
 * readArticleDelay unchanged as a long.
 */
package com.sylavel.handset.config;

import com.google.gson.annotations.SerializedName;

public class SettingsConfig {
	@SerializedName(value = "read_article_delay")	public long readArticleDelay;
	@SerializedName(value = "terms_conditions_registration")	public String termsConditionsRegistration;
	@SerializedName(value = "terms_conditions")	public String termsConditions;
	@SerializedName(value = "privacy")	public String privacyPolicy;
	@SerializedName(value = "faq")	public String faq;
	@SerializedName(value = "video_config")	public VideoConfig videoConfig;
}
