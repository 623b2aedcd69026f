/*
 * Section lists merged by AppConfig.setSectionConfig: main is prepended to the SDK sections, while
 * mynews and watch replace AppConfig's own lists.
 */
package com.sylavel.handset.config;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SectionConfig {
    @SerializedName(value = "main")		public List<Section> sections;
	@SerializedName(value = "mynews")		public List<Section> myNews;
	@SerializedName(value = "watch")		public List<Section> watch;

}
