/*
 * Roadblock strings; AppConfig appends faq to subscribe for the breach FAQ value.
 */
package com.sylavel.handset.config;

import com.google.gson.annotations.SerializedName;

public class RoadblockConfig {
	@SerializedName(value = "subscribe")		public String subscribe;
	@SerializedName(value = "faq")		public String faq;
}
