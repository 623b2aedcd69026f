/*
 * Describes one navigation entry, read by Gson, that may nest further entries under items;
 * AppConfig matches entries by slug and uses positionAbove or positionBelow to place additional
 * sections.
 */
package com.sylavel.handset.config;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Section implements Serializable {
	/**
	 * Values of id that the is... methods below test for.
	 */
	public static final String ID_TITLE = "nav_item_title";
	public static final String ID_GAMES = "nav_item_games";
	public static final String ID_APP = "nav_item_app";
	public static final String ID_SECTION = "nav_item_section";
	public static final String ID_SCORES = "nav_item_scores";
	public static final String ID_WEBVIEW = "nav_item_webview";
	public static final String ID_BROWSER = "nav_item_browser";

	public enum JSItem {JWT}

	@SerializedName(value = "endpoint")	public String endpoint;
	@SerializedName(value = "is_premium")	public boolean isPremium;
	/**
	 * A non-null list marks a group: AppConfig's lookups descend into it and never match the group
	 * itself.
	 */
	@SerializedName(value = "items")		public List<Section> subSections;
	@SerializedName(value = "js_items")	public List<JSItem> jsItems;
	@SerializedName(value = "slug")		public String slug;
	@SerializedName(value = "path")		public String path;
	@SerializedName(value = "id")			public String id;
	@SerializedName(value = "url")		public String url;
	@SerializedName(value = "color")		public String color;
	@SerializedName(value = "icon")		public String icon;
	@SerializedName(value = "title")		public String title;
	@SerializedName(value = "package_name")		public String packageName;
	/**
	 * Comes from the JSON and is also set by AppConfig.setLockedMyNews for entries that the SDK
	 * default list marks locked.
	 */
	@SerializedName(value = "locked")		public boolean locked;
	@SerializedName(value = "search_endpoint")		public String searchEndpoint;
	/**
	 * Slug of the section this one is inserted before; positionBelow inserts it after instead, and
	 * positionAbove wins if both are set.
	 */
	@SerializedName(value = "position_above")	public String positionAbove;
	@SerializedName(value = "position_below")	public String positionBelow;
	@SerializedName(value = "edition_app_deep_link")	public boolean isEditionAppDeepLink = false;

	/**
	 * A null or empty color gives a transparent drawable; otherwise Color.parseColor decides, and
	 * it throws on text it cannot parse.
	 */
	public Drawable getColor() {
		return new ColorDrawable(TextUtils.isEmpty(color)? Color.TRANSPARENT : Color.parseColor(color));
	}

	public boolean isTitleItem() {
		return ID_TITLE.equals(id);
	}
	public boolean isAppItem() {
		return ID_APP.equals(id);
	}
	public boolean isGames() {
		return ID_GAMES.equals(id);
	}
	public boolean isScores() {
		return ID_SCORES.equals(id);
	}
	/**
	 * An entry with no id counts as a plain section.
	 */
	public boolean isSectionItem() {
		return id == null || ID_SECTION.equals(id);
	}
	public boolean isWebviewItem() {
		return ID_WEBVIEW.equals(id);
	}
	public boolean isBrowserItem() { return ID_BROWSER.equals(id); }

}
