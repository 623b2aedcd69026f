package com.sylavel.handset.config;

import app.serialization.FieldKey;

/**
 * AppConfig getters dereference this object directly, so settings must be present.
 */
public class SettingsConfig {
	@FieldKey(value = "read_article_delay")	public long readArticleDelay;
	@FieldKey(value = "terms_conditions_registration")	public String termsConditionsRegistration;
	@FieldKey(value = "terms_conditions")	public String termsConditions;
	@FieldKey(value = "privacy")	public String privacyPolicy;
	@FieldKey(value = "faq")	public String faq;
	@FieldKey(value = "video_config")	public VideoConfig videoConfig;
}
