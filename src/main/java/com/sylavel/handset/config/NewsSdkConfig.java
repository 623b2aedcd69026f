/*
 * Holds the SDK part of the config, namely section lists, update info and widget lists, and
 * derives two lookups from them.
 */
package com.sylavel.handset.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class NewsSdkConfig {
    @SerializedName(value = "sections")		public List<Section> sections;
    @SerializedName(value = "mynews_default")		public List<Section> myNewsDefault;
	@SerializedName(value = "additional_sections")		public List<Section> additionalSections;
	@SerializedName(value = "useSollaRio") public boolean useSollaRio;
	@SerializedName(value = "appBundleId") public String appBundleId;
	@SerializedName(value = "appVersion") public String appVersion;
	@SerializedName(value = "widgets")		private List<WidgetList> widgets;
	@SerializedName(value = "update")			public UpdateConfig update;
	private Map<String, List<Widget>> widgetMap;

	/**
	 * Builds a new map on each call, keyed by the slug a section goes above, or else below;
	 * sections with neither are left out, and a later section with the same key replaces an
	 * earlier one. Callers may empty the map without touching additionalSections.
	 */
	public Map<String, Section> getAdditionalSections() {
		Map<String, Section> map = new HashMap<>();
		if(additionalSections != null) {
			for(Section section : additionalSections) {
				if(section.positionAbove != null)
					map.put(section.positionAbove, section);
				else if(section.positionBelow != null)
					map.put(section.positionBelow, section);
			}
		}
		return map;
	}
	/**
	 * Builds widgetMap from the widget lists on the first call only and reuses it afterwards, so
	 * later changes to widgets are not seen; a null or unknown identifier gives null.
	 */
	public List<Widget> getWidgets(String widgetIdentifier) {
		if(widgetMap == null) {
			widgetMap = new HashMap<String, List<Widget>>();
			if(widgets != null) {
				for(WidgetList w:widgets) {
					w.addWidgets(widgetMap);
				}
			}
		}
		return widgetIdentifier == null ? null : widgetMap.get(widgetIdentifier);
	}
}
