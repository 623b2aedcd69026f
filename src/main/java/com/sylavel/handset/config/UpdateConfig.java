/*
 * Update data read by AppConfig: needUpdate compares a build number with versionCode, and
 * isForceUpdate returns isForce.
 */
package com.sylavel.handset.config;

import com.google.gson.annotations.SerializedName;

public class UpdateConfig {
	@SerializedName(value = "version")	public String version;
	@SerializedName(value = "version_code")	public int versionCode;
	@SerializedName(value = "force")	public boolean isForce;
	@SerializedName(value = "title")	public String title;
	@SerializedName(value = "description")	public String description;
}
