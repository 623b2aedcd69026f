/*
 * Two endpoint strings read from the supercoach_endpoints key of the app config.
 */
package com.sylavel.handset.config;

import com.google.gson.annotations.SerializedName;

public class SupercoachEndpoints {
	@SerializedName(value = "afl_endpoint")
	public String aflEndpoint;
	@SerializedName(value = "bbl_endpoint")
	public String bblEndpoint;
}
