/*
 * Describes one widget, read by Gson, with its display data and its placement; WidgetList files
 * widgets under slugs and drops the hidden ones.
 */
package com.sylavel.handset.config;

import com.google.gson.annotations.SerializedName;

public class Widget {
	/**
	 * Type names for widgets; this class only stores type and never compares it with them.
	 */
	public static final String IMAGE_BANNER = "widget_image_banner";
	public static final String WEATHER = "widget_weather";
	public static final String GAMES = "widget_games";
	public static final String SCORECARD_AFL = "widget_scorecard_afl";
	public static final String SCORECARD_BBL = "widget_scorecard_bbl";
	public static final String SCORECARD_CRICKET_LIVE = "widget_scorecard_cricket_live";
	public static final String SCORECARD_TEST_MATCH = "widget_scorecard_test_match";
	public static final String SCORECARD_ODI = "widget_scorecard_odi";
	public static final String SCORECARD_T20I = "widget_scorecard_t20i";
	public static final String SCORECARD_ASHES = "widget_scorecard_ashes";
	public static final String SCORECARD_FIFA = "widget_scorecard_fifa";
	public static final String SCORECARD_NRL = "widget_scorecard_nrl";
	public static final String SC_LOCKOUT_AFL = "widget_sc_lockout_afl";
	public static final String SC_LOCKOUT_NRL = "widget_sc_lockout_nrl";
	public static final String SCORECARD_SOO = "widget_scorecard_soo";
	public static final String PODCASTS_BANNER = "widget_podcasts_banner";
	public static final String DEEPLINK_SC_AFL = "widget_deeplink_sc_afl";
	public static final String DEEPLINK_SC_NRL = "widget_deeplink_sc_nrl";
	public static final String SCORECARD_RUGBY_TOURNAMENT = "widget_rugby_tournament";
	public static final String MYNEWS = "widget_mynews";
	public static final String DIGITAL_EDITION_LINK = "widget_deeplink_digital_edition";

	@SerializedName(value = "type")			private String type;
	@SerializedName(value = "title")			private String title;
	@SerializedName(value = "image_url")			private String imageUrl;
	@SerializedName(value = "endpoint")		private String endpoint;
	@SerializedName(value = "path")			private String path;
	@SerializedName(value = "click_url")		private String clickUrl;
	@SerializedName(value = "link_slug")		private String linkSlug;
	@SerializedName(value = "open_in")		private OpenIn openIn;
	/**
	 * Layout position; on tablets, positionTablet replaces it when set.
	 */
	@SerializedName(value = "position")		private int position;
	/**
	 * -1 means unset; Gson builds the object through the class's no-argument constructor, so the
	 * initializer keeps -1 when the JSON has no position_tablet.
	 */
	@SerializedName(value = "position_tablet")		private int positionTablet = -1;
	@SerializedName(value = "tablet_row_position")    private int tabletRowPosition = -1;
	@SerializedName(value = "package_name")		private String packageName;
	/**
	 * When true, WidgetList.addWidgets removes this widget before filing it under any slug.
	 */
	@SerializedName(value = "hide")		private boolean hide;
	@SerializedName(value = "next_season_match_start_date")		private String nextSeasonMatchStartDate;
	@SerializedName(value = "series")		public int series;
	@SerializedName(value = "participant")		public String participant;

	public enum OpenIn { WEB_VIEW, BROWSER }

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getEndpoint() {
		return endpoint;
	}

	public String getPath() {
		return path;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public String getLinkSlug() { return linkSlug; }

	public OpenIn getOpenIn() {
		return openIn;
	}

	/**
	 * Example: on a tablet with positionTablet -1 and position 3 the result is 3, and with
	 * positionTablet 5 it is 5; phones always get position.
	 */
	public int getPosition(boolean isTablet) {
		return isTablet && positionTablet != -1 ? positionTablet : position;
	}

	/**
	 * Returned as stored, -1 when the JSON leaves it out.
	 */
	public int getTabletRowPosition() {
		return tabletRowPosition;
	}

	public String getPackageName() {
		return packageName;
	}

	public boolean hideWidget() {
		return hide;
	}

	public String getNextSeasonMatchStartDate() { return nextSeasonMatchStartDate; }
}
