/*
 * Builds a news story from the common content fields and each optional scalar field present in the
 * JSON. It then walks the "related" array, dispatching each entry on its contentType. Images are
 * filtered by image and reference type, and one of them may become the primary image. Videos mark
 * the story as containing video, and any other content is kept as is. Finally it collects
 * "bulletList" into a list of strings.
 */
package com.sylavel.api.content.json;

import app.content.json.ContentMapper;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.ContentFactory;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageType;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.PaidStatus;
import com.sylavel.api.content.model.ReferenceType;
import com.sylavel.api.content.model.Video;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Deserializes news story content items.
 */
public class NewsStoryDeserializer implements JsonDeserializer<NewsStory>
{
	@Override
	public NewsStory deserialize( JsonElement json, Type typeOfT, JsonDeserializationContext context )
			throws JsonParseException
	{
		JsonObject jsonObject = json.getAsJsonObject();
		NewsStory content = ContentMapper
				.populate((NewsStory)ContentFactory.createContent(ContentType.NEWS_STORY),
						jsonObject);

		if( jsonObject.has("standFirst") )
		{
			content.setStandFirst(jsonObject.get("standFirst").getAsString());
		}

		if( jsonObject.has("description") )
		{
			content.setDescription(jsonObject.get("description").getAsString());
		}

		if( jsonObject.has("byline") )
		{
			content.setByline(jsonObject.get("byline").getAsString());
		}

		if( jsonObject.has("kicker") )
		{
			content.setKicker(jsonObject.get("kicker").getAsString());
		}

		if( jsonObject.has("link") )
		{
			content.setLink(jsonObject.get("link").getAsString());
		}

		if( jsonObject.has("body") )
		{
			content.setBody(jsonObject.get("body").getAsString());
		}

		if( jsonObject.has("commentsAllowed") )
		{
			content.setCommentsAllowed(jsonObject.get("commentsAllowed").getAsBoolean());
		}

		if( jsonObject.has("commentsTotal") )
		{
			// The JSON key commentsTotal feeds the comments count.
			content.setCommentsCount(jsonObject.get("commentsTotal").getAsInt());
		}

		if( jsonObject.has("dateLive") )
		{
			content.setDateLive(jsonObject.get("dateLive").getAsString());
		}

		if( jsonObject.has("paidStatus") )
		{
			// valueOf needs the exact constant name. Any other string throws
			// IllegalArgumentException, which is not caught here and ends this deserialization.
			content.setPaidStatus(PaidStatus.valueOf(jsonObject.get("paidStatus").getAsString()));
		}

		JsonArray relatedArray = jsonObject.getAsJsonArray("related");

		if( relatedArray != null )
		{
			for( int n = 0; n < relatedArray.size(); n++ )
			{
				JsonObject relatedItem = relatedArray.get(n).getAsJsonObject();
				Content relatedItemContent =
						new ContentDeserializer().deserialize(relatedItem, typeOfT, context);
				if( relatedItemContent.getContentType() == ContentType.IMAGE )
				{
					Image image = (Image)relatedItemContent;

					// PRIMARY, EMBEDDED and SUBSTITUTE images are always kept. A plain IMAGE is
					// kept only when its reference type is PRIMARY, and every other image is left
					// out of the related list.
					if( image.getImageType() == ImageType.PRIMARY ||
							image.getImageType() == ImageType.EMBEDDED ||
							image.getImageType() == ImageType.SUBSTITUTE )
					{
						content.addRelatedContent(relatedItemContent);
					}
					else if( image.getImageType() == ImageType.IMAGE &&
							image.getReferenceType() == ReferenceType.PRIMARY )
					{
						content.addRelatedContent(relatedItemContent);
					}


					// Either an image flagged as primary, or a 650x366 image while no primary image is set yet.
					if( image.getReferenceType() == ReferenceType.PRIMARY &&
							image.getImageType() == ImageType.PRIMARY ||
							image.getImageType() == ImageType.IMAGE && image.getWidth() == 650 &&
									image.getHeight() == 366 &&
									!content.articleHasPrimaryImage() )
					{
						// Since && binds tighter than ||, the first branch needs no size and
						// ignores articleHasPrimaryImage. A plain IMAGE of 650x366 with reference
						// type UNKNOWN is not added to related content, yet it still becomes the
						// primary image when none is set.
						content.setPrimaryImage(image);
					}
				}
				else
				{
					// All non-image related content is kept. A video also flags the story and
					// passes on its own duration.
					if( relatedItemContent.getContentType() == ContentType.VIDEO )
					{
						content.setContainsVideo();
						content.setVideoLength(((Video)relatedItemContent).getDuration());
					}
					content.addRelatedContent(relatedItemContent);
				}
			}
		}

		JsonArray bulletArray = jsonObject.getAsJsonArray("bulletList");

		if( bulletArray != null )
		{
			List<String> bullets = new ArrayList<>();

			// Each bullet must be a JSON primitive read as a string, and the order of the array is
			// kept.
			for( JsonElement bullet : bulletArray )
			{
				bullets.add(bullet.getAsString());
			}

			// A story without "bulletList" never has setBulletList called.
			content.setBulletList(bullets);
		}

		return content;
	}
}
