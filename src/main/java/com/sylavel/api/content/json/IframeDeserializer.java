/*
 * Builds an iframe item from the common content fields, then copies seven optional string
 * properties from the JSON object. A key that is missing leaves its property set to null rather
 * than skipped.
 */
package com.sylavel.api.content.json;

import app.content.json.ContentMapper;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.sylavel.api.content.model.ContentFactory;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.IFrame;

import java.lang.reflect.Type;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Deserializes content items of type iframe.
 */
public class IframeDeserializer implements JsonDeserializer<IFrame>
{
	@Override
	public IFrame deserialize( JsonElement json, Type typeOfT, JsonDeserializationContext context )
			throws JsonParseException
	{
		JsonObject jsonObject = json.getAsJsonObject();

		IFrame content = ContentMapper.populate(
		 (IFrame)ContentFactory.createContent(ContentType.IFRAME), jsonObject);

		// Populate the other properties.
		content.setBody(jsonObject.get("body") != null ? jsonObject.get("body").getAsString() : null);
		// The iframe's own kind comes from the "type" key, which is separate from the contentType
		// used to choose this deserializer.
		content.setIframeType(jsonObject.get("type") != null ? jsonObject.get("type").getAsString() : null);
		content.setCaption(jsonObject.get("caption") != null ? jsonObject.get("caption").getAsString() : null);
		content.setDescription(
				jsonObject.get("description") != null ? jsonObject.get("description").getAsString() : null);
		content
				.setIframeUrl(
						jsonObject.get("iframeUrl") != null ? jsonObject.get("iframeUrl").getAsString() : null);
		// Width and height are kept as strings: a JSON number 640 is read through getAsString as
		// "640", and a value such as "100%" fits as well.
		content.setWidth(jsonObject.get("width") != null ? jsonObject.get("width").getAsString() : null);
		content.setHeight(jsonObject.get("height") != null ? jsonObject.get("height").getAsString() : null);

		return content;
	}
}
