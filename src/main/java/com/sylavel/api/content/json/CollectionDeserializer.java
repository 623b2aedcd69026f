/*
 * Builds a collection from its common fields, then walks its "related" array. Each entry goes
 * through ContentDeserializer, which picks a deserializer from that entry's contentType. Only
 * entries that come out as news stories are attached to the collection.
 */
package com.sylavel.api.content.json;

import app.content.json.ContentMapper;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.ContentCollection;
import com.sylavel.api.content.model.ContentFactory;
import com.sylavel.api.content.model.ContentType;

import java.lang.reflect.Type;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Deserializes a collection and associates any references to other content with it.
 */
public class CollectionDeserializer implements JsonDeserializer<ContentCollection>
{
	@Override
	public ContentCollection deserialize( JsonElement json, Type typeOfT, JsonDeserializationContext context )
			throws JsonParseException
	{
		JsonObject jsonObject = json.getAsJsonObject();
		ContentCollection content =
		 ContentMapper.populate((ContentCollection)ContentFactory.createContent(
		  ContentType.COLLECTION), jsonObject);

		// Gson's getAsJsonArray returns null when the key is absent, so a collection without
		// related items skips the loop.
		JsonArray relatedArray = jsonObject.getAsJsonArray("related");

		if( relatedArray != null )
		{
			for( int n = 0; n < relatedArray.size(); n++ )
			{
				// Each related entry must be a JSON object, since getAsJsonObject is called on it
				// without a check.
				JsonObject relatedItem = relatedArray.get(n).getAsJsonObject();
				Content relatedItemContent = new ContentDeserializer()
				 .deserialize(relatedItem, typeOfT, context);

				// Other types are parsed and then dropped; for example, a related image is fully
				// deserialized but never added.
				if( relatedItemContent.getContentType() == ContentType.NEWS_STORY )
				{
					content.addRelatedContent(relatedItemContent);
				}
			}
		}

		return content;
	}
}
