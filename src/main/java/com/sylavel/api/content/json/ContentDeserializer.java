package com.sylavel.api.content.json;

import app.content.json.DeserializerFactory;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.ContentType;

import java.lang.reflect.Type;

/**
 * Generic deserializer which observes one of our own ContentTypes and uses the proper object
 *  deserializer for that instance.
 *
 * This enables us to provide the type of object upfront, or alternatively receive any possible
 *  content and take care of it.
 */
public class ContentDeserializer implements JsonDeserializer<Content>
{
	/**
	 * Chooses the concrete deserializer from the contentType value, which must match a ContentType
	 * constant name exactly. Any other value reads as OTHER.
	 */
	@Override
	public Content deserialize( JsonElement json, Type typeOfT, JsonDeserializationContext context )
			throws JsonParseException
	{
		Content content;
		ContentType type;
		try {
			type = ContentType.valueOf(json.getAsJsonObject().get("contentType").getAsString());
		} catch (IllegalArgumentException e) {
			type = ContentType.OTHER;
		}
		// The same json is handed on unchanged, so the chosen deserializer sees the full object.
		content =
		 (Content)DeserializerFactory.deserializerFor(
		  type).deserialize(
		   json,
		   typeOfT,
		   context);
		return content;
	}
}
