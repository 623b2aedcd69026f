/*
 * A plain JUnit test that parses one NEWS_STORY document through Gson with ContentDeserializer
 * registered for Content. It checks the id, content type, primary image, related content, video
 * flag and bullet list that come out.
 */
package com.sylavel.api.content.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.NewsStory;

import org.junit.Test;

public class ContentDeserializerTest {

    /**
     * With the deserializer registered for Content, fromJson on Content.class returns the subtype
     * matching contentType, hence the cast to NewsStory.
     */
    private final Gson gson = new GsonBuilder().registerTypeAdapter(Content.class, new ContentDeserializer()).create();

    @Test
    public void aStoryKeepsItsPrimaryImageAndVideoAndDropsOtherImages() {
        NewsStory story = (NewsStory) gson.fromJson("{\"contentType\":\"NEWS_STORY\",\"id\":{\"value\":\"s1\"},"
                + "\"title\":\"Reef\",\"paidStatus\":\"NON_PREMIUM\",\"bulletList\":[\"a\"],\"related\":["
                + "{\"contentType\":\"IMAGE\",\"id\":\"i1\",\"imageType\":\"PRIMARY\",\"referenceType\":\"PRIMARY\"},"
                + "{\"contentType\":\"IMAGE\",\"id\":\"i2\",\"imageType\":\"HERO\"},"
                + "{\"contentType\":\"VIDEO\",\"id\":\"v1\",\"ooyalaId\":\"o1\",\"duration\":90000,"
                + "\"originalSource\":\"CP\",\"images\":[]}]}", Content.class);

        assertEquals("s1", story.getId().getValue());
        assertEquals(ContentType.NEWS_STORY, story.getContentType());
        assertEquals("i1", story.getPrimaryImage().getId().getValue());
        // Of the three related items, the HERO image is dropped, leaving the primary image i1 and
        // the video v1, hence the size of 2.
        assertEquals(2, story.getRelatedContent().size());
        assertTrue(story.containsVideo());
        assertEquals("a", story.getBulletList().get(0));
    }
}
