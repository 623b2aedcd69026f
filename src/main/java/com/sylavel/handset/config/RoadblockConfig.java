package com.sylavel.handset.config;

import app.serialization.FieldKey;

/**
 * subscribe also serves as the prefix for getBreachFAQ.
 */
public class RoadblockConfig {
	@FieldKey(value = "subscribe")		public String subscribe;
	@FieldKey(value = "faq")		public String faq;
}
