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

import rb.h_2;

/**
 * Deserializes news story content items.
 */
public class NewsStoryDeserializer implements JsonDeserializer<NewsStory>
{
	/**
	 * Copies scalar fields first, then filters related items, so the primary-image choice depends
	 * on array order.
	 */
	@Override
	public NewsStory deserialize( rb.f_2 json, Type typeOfT, JsonDeserializationContext context )
			throws JsonParseException
	{
		h_2 jsonObject = json.g();
		NewsStory content = (NewsStory)ContentMapper
				.populate((NewsStory)ContentFactory.createContent(ContentType.NEWS_STORY),
						jsonObject);

		if( jsonObject.A("standFirst") )
		{
			content.setStandFirst(jsonObject.w("standFirst").j());
		}

		if( jsonObject.A("description") )
		{
			content.setDescription(jsonObject.w("description").j());
		}

		if( jsonObject.A("byline") )
		{
			content.setByline(jsonObject.w("byline").j());
		}

		if( jsonObject.A("kicker") )
		{
			content.setKicker(jsonObject.w("kicker").j());
		}

		if( jsonObject.A("link") )
		{
			content.setLink(jsonObject.w("link").j());
		}

		if( jsonObject.A("body") )
		{
			content.setBody(jsonObject.w("body").j());
		}

		if( jsonObject.A("commentsAllowed") )
		{
			content.setCommentsAllowed(jsonObject.w("commentsAllowed").d());
		}

		if( jsonObject.A("commentsTotal") )
		{
			// The JSON key commentsTotal feeds commentsCount.
			content.setCommentsCount(jsonObject.w("commentsTotal").e());
		}

		if( jsonObject.A("dateLive") )
		{
			content.setDateLive(jsonObject.w("dateLive").j());
		}

		if( jsonObject.A("paidStatus") )
		{
			// The value must match a PaidStatus constant name exactly, or valueOf throws
			// IllegalArgumentException.
			content.setPaidStatus(PaidStatus.valueOf(jsonObject.w("paidStatus").j()));
		}

		rb.e_2 relatedArray = jsonObject.x("related");

		if( relatedArray != null )
		{
			for( int n = 0; n < relatedArray.size(); n++ )
			{
				h_2 relatedItem = relatedArray.u(n).g();
				Content relatedItemContent =
						new ContentDeserializer().deserialize(relatedItem, typeOfT, context);
				if( relatedItemContent.getContentType() == ContentType.IMAGE )
				{
					Image image = (Image)relatedItemContent;

					// Images are kept as related only if typed PRIMARY, EMBEDDED or SUBSTITUTE, or
					// typed IMAGE with a PRIMARY reference. Others are dropped.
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
						content.setPrimaryImage(image);
					}
				}
				else
				{
					// Non-image items are always kept. With several videos the length of the last
					// one wins.
					if( relatedItemContent.getContentType() == ContentType.VIDEO )
					{
						content.setContainsVideo();
						content.setVideoLength(((Video)relatedItemContent).getDuration());
					}
					content.addRelatedContent(relatedItemContent);
				}
			}
		}

		// An empty array sets an empty list; with no array the bullet list is left untouched.
		rb.e_2 bulletArray = jsonObject.x("bulletList");

		if( bulletArray != null )
		{
			List<String> bullets = new ArrayList<>();

			for( rb.f_2 bullet : bulletArray )
			{
				bullets.add(bullet.j());
			}

			content.setBulletList(bullets);
		}

		return content;
	}
}
