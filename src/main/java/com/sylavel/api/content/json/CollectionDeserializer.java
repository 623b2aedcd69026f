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

import rb.h_2;

/**
 * Deserializes a collection and associates any references to other content with it.
 */
public class CollectionDeserializer implements JsonDeserializer<ContentCollection>
{
	/**
	 * Builds the collection, then keeps only its related items that are news stories, in array
	 * order.
	 */
	@Override
	public ContentCollection deserialize( rb.f_2 json, Type typeOfT, JsonDeserializationContext context )
			throws JsonParseException
	{
		h_2 jsonObject = json.g();
		ContentCollection content =
		 (ContentCollection)ContentMapper.populate((ContentCollection)ContentFactory.createContent(
		  ContentType.COLLECTION), jsonObject);

		rb.e_2 relatedArray = jsonObject.x("related");

		if( relatedArray != null )
		{
			for( int n = 0; n < relatedArray.size(); n++ )
			{
				h_2 relatedItem = relatedArray.u(n).g();
				// Each related entry is dispatched by its own contentType, so each entry must
				// carry one.
				Content relatedItemContent = new ContentDeserializer()
				 .deserialize(relatedItem, typeOfT, context);

				// Items of any other type are parsed and then dropped.
				if( relatedItemContent.getContentType() == ContentType.NEWS_STORY )
				{
					content.addRelatedContent(relatedItemContent);
				}
			}
		}

		return content;
	}
}
