/*
 * Turns any JSON into an empty OTHER content item, so that unknown content types still deserialize
 * to something.
 */
package com.sylavel.api.content.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.sylavel.api.content.model.ContentFactory;
import com.sylavel.api.content.model.ContentOther;
import com.sylavel.api.content.model.ContentType;

import java.lang.reflect.Type;

public class ContentOtherDeserializer implements JsonDeserializer<ContentOther>
{
	@Override
	public ContentOther deserialize( JsonElement json, Type typeOfT, JsonDeserializationContext context )
			throws JsonParseException
	{
		// The JSON is never read, so any fields it carries are not copied onto the result.
		return (ContentOther)ContentFactory.createContent(ContentType.OTHER);
	}
}
