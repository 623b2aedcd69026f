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

import rb.h_2;

/**
 * Deserializes video content items.
 */
public class VideoDeserializer implements JsonDeserializer<Video>
{
	@Override
	public Video deserialize( rb.f_2 json, Type typeOfT, JsonDeserializationContext context )
			throws JsonParseException
	{
		h_2 jsonObject = json.g();
		Video content = (Video)ContentMapper
				.populate((Video)ContentFactory.createContent(ContentType.VIDEO), jsonObject);
		// Unlike link, these three keys and "images" are read without a presence check.
		content.setOoyalaId(jsonObject.w("ooyalaId").j());
		content.setDuration(jsonObject.w("duration").e());
		content.setOriginalSource(jsonObject.w("originalSource").j());

		if( jsonObject.A("link") )
		{
			content.setLink(jsonObject.w("link").j());
		}

		rb.e_2 imagesArray = jsonObject.x("images");
		// Looked up once and reused, so images bypass contentType dispatch and are always parsed
		// as images.
		JsonDeserializer deserializer = DeserializerFactory.deserializerFor(ContentType.IMAGE);

		for( int n = 0; n < imagesArray.size(); n++ )
		{
			// The video's typeOfT is passed through to each image.
			content.addImage((Image)deserializer.deserialize(imagesArray.u(n), typeOfT, context));
		}

		return content;
	}
}
