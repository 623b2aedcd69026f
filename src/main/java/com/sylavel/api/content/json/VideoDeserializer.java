/*
 * Builds a video item from the common content fields, three required fields and an optional link.
 * It then deserializes each entry of its "images" array as an image and adds them in order.
 */
package com.sylavel.api.content.json;

import app.content.json.ContentMapper;
import app.content.json.DeserializerFactory;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.sylavel.api.content.model.ContentFactory;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.Video;

import java.lang.reflect.Type;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Deserializes video content items.
 */
public class VideoDeserializer implements JsonDeserializer<Video>
{
	@Override
	public Video deserialize( JsonElement json, Type typeOfT, JsonDeserializationContext context )
			throws JsonParseException
	{
		JsonObject jsonObject = json.getAsJsonObject();
		Video content = ContentMapper
				.populate((Video)ContentFactory.createContent(ContentType.VIDEO), jsonObject);
		// These three fields are read without a presence check, so the JSON must carry them.
		content.setOoyalaId(jsonObject.get("ooyalaId").getAsString());
		content.setDuration(jsonObject.get("duration").getAsInt());
		content.setOriginalSource(jsonObject.get("originalSource").getAsString());

		if( jsonObject.has("link") )
		{
			content.setLink(jsonObject.get("link").getAsString());
		}

		// The "images" key must be present, since the loop below calls size on this array without
		// a null check.
		JsonArray imagesArray = jsonObject.getAsJsonArray("images");
		JsonDeserializer deserializer = DeserializerFactory.deserializerFor(ContentType.IMAGE);

		for( int n = 0; n < imagesArray.size(); n++ )
		{
			// Every entry is passed straight to the image deserializer, so it is parsed as an
			// image whatever its own contentType says.
			content.addImage((Image)deserializer.deserialize(imagesArray.get(n), typeOfT, context));
		}

		return content;
	}
}
