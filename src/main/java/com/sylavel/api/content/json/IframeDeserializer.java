package com.sylavel.api.content.json;

import app.content.json.ContentMapper;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.sylavel.api.content.model.ContentFactory;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.IFrame;

import java.lang.reflect.Type;

import rb.h_2;

/**
 * Deserializes content items of type iframe.
 */
public class IframeDeserializer implements JsonDeserializer<IFrame>
{
	/**
	 * Every property falls back to null when its key yields nothing, so the setters must accept
	 * null.
	 */
	@Override
	public IFrame deserialize( rb.f_2 json, Type typeOfT, JsonDeserializationContext context )
			throws JsonParseException
	{
		h_2 jsonObject = json.g();

		IFrame content = (IFrame)ContentMapper.populate(
		 (IFrame)ContentFactory.createContent(ContentType.IFRAME), jsonObject);

		// Populate the other properties.
		content.setBody(jsonObject.w("body") != null ? jsonObject.w("body").j() : null);
		// The iframe type is read from the key "type", not "iframeType".
		content.setIframeType(jsonObject.w("type") != null ? jsonObject.w("type").j() : null);
		content.setCaption(jsonObject.w("caption") != null ? jsonObject.w("caption").j() : null);
		content.setDescription(
				jsonObject.w("description") != null ? jsonObject.w("description").j() : null);
		content
				.setIframeUrl(
						jsonObject.w("iframeUrl") != null ? jsonObject.w("iframeUrl").j() : null);
		// Width and height are read the same way as the text fields, unlike ImageDeserializer.
		content.setWidth(jsonObject.w("width") != null ? jsonObject.w("width").j() : null);
		content.setHeight(jsonObject.w("height") != null ? jsonObject.w("height").j() : null);

		return content;
	}
}
