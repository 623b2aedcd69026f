package com.sylavel.handset.config;

import java.util.List;

import app.serialization.FieldKey;

/**
 * main is prepended to the SDK sections; mynews and watch replace the AppConfig lists.
 */
public class SectionConfig {
    @FieldKey(value = "main")		public List<Section> sections;
	@FieldKey(value = "mynews")		public List<Section> myNews;
	@FieldKey(value = "watch")		public List<Section> watch;

}
