/*
 * Builds an image item from the common content fields, then copies each optional property that the
 * JSON object contains. Format and reference type fall back to defaults when absent. Width,
 * height, link, image type, original source and live date are only set when present.
 */
package com.sylavel.api.content.json;

import app.content.json.ContentMapper;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.sylavel.api.content.model.ContentFactory;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageType;
import com.sylavel.api.content.model.ReferenceType;

import java.lang.reflect.Type;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Deserializes content items of type image.
 *
 */
public class ImageDeserializer implements JsonDeserializer<Image>
{
	@Override
	public Image deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException
	{
		JsonObject jsonObject = json.getAsJsonObject();
		Image content = ContentMapper.populate(
				(Image) ContentFactory.createContent(ContentType.IMAGE), jsonObject);

		// Populate the other properties.
		if (jsonObject.has("height"))
		{
			// getAsInt also accepts numeric strings, so "366" gives 366, and a number like 366.5
			// is truncated to 366.
			content.setHeight(jsonObject.get("height").getAsInt());
		}
		if (jsonObject.has("width"))
		{
			content.setWidth(jsonObject.get("width").getAsInt());
		}
		if (jsonObject.has("format"))
		{
			content.setFormat(jsonObject.get("format").getAsString());
		}
		else
		{
			// Without a "format" key, every image is treated as jpeg.
			content.setFormat("jpeg"); // Default format.
		}
		if (jsonObject.has("link"))
		{
			content.setLink(jsonObject.get("link").getAsString());
		}
		if (jsonObject.has("imageType"))
		{
			// When "imageType" is absent, setImageType is never called, so the image keeps
			// whatever type Image starts with. NewsStoryDeserializer filters related images on
			// this value.
			content.setImageType(ImageType.getInstance(jsonObject.get("imageType").getAsString()));
		}
		if (jsonObject.has("referenceType"))
		{
			content.setReferenceType(ReferenceType.getInstance(jsonObject.get("referenceType").getAsString()));
		}
		else
		{
			// Reference type always ends up set, to UNKNOWN when the key is missing.
			content.setReferenceType(ReferenceType.UNKNOWN);
		}
		if (jsonObject.has("originalSource"))
		{
			content.setOriginalSource(jsonObject.get("originalSource").getAsString());
		}

		if (jsonObject.has("dateLive"))
		{
			content.setDateLive(jsonObject.get("dateLive").getAsString());
		}

		return content;
	}
}
