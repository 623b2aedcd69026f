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

import rb.h_2;

/**
 * Deserializes content items of type image.
 *
 */
public class ImageDeserializer implements JsonDeserializer<Image>
{
	/**
	 * Keys that fail their check leave the property as ContentFactory created it, except format
	 * and referenceType, which get defaults.
	 */
	@Override
	public Image deserialize(rb.f_2 json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException
	{
		h_2 jsonObject = json.g();
		Image content = (Image) ContentMapper.populate(
				(Image) ContentFactory.createContent(ContentType.IMAGE), jsonObject);

		// Populate the other properties.
		if (jsonObject.A("height"))
		{
			content.setHeight(jsonObject.w("height").e());
		}
		if (jsonObject.A("width"))
		{
			content.setWidth(jsonObject.w("width").e());
		}
		if (jsonObject.A("format"))
		{
			content.setFormat(jsonObject.w("format").j());
		}
		else
		{
			content.setFormat("jpeg"); // Default format.
		}
		if (jsonObject.A("link"))
		{
			content.setLink(jsonObject.w("link").j());
		}
		// Without imageType the image keeps its initial type, which decides whether
		// NewsStoryDeserializer keeps it.
		if (jsonObject.A("imageType"))
		{
			content.setImageType(ImageType.getInstance(jsonObject.w("imageType").j()));
		}
		if (jsonObject.A("referenceType"))
		{
			content.setReferenceType(ReferenceType.getInstance(jsonObject.w("referenceType").j()));
		}
		else
		{
			// UNKNOWN, not null, so comparisons against ReferenceType values stay well defined.
			content.setReferenceType(ReferenceType.UNKNOWN);
		}
		if (jsonObject.A("originalSource"))
		{
			content.setOriginalSource(jsonObject.w("originalSource").j());
		}

		if (jsonObject.A("dateLive"))
		{
			content.setDateLive(jsonObject.w("dateLive").j());
		}

		return content;
	}
}
