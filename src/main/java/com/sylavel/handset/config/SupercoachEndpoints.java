package com.sylavel.handset.config;

import app.serialization.FieldKey;

/**
 * Exposed as a public field of AppConfig with no getters.
 */
public class SupercoachEndpoints {
	@FieldKey(value = "afl_endpoint")
	public String aflEndpoint;
	@FieldKey(value = "bbl_endpoint")
	public String bblEndpoint;
}
