package com.sylavel.handset.config;

import app.serialization.FieldKey;

/**
 * versionCode feeds needUpdate and force feeds isForceUpdate in AppConfig.
 */
public class UpdateConfig {
	@FieldKey(value = "version")	public String version;
	@FieldKey(value = "version_code")	public int versionCode;
	@FieldKey(value = "force")	public boolean isForce;
	@FieldKey(value = "title")	public String title;
	@FieldKey(value = "description")	public String description;
}
