/*
 * Picks a Gson JsonDeserializer for each content type. Five types have dedicated deserializers,
 * and every other ContentType value falls to ContentOtherDeserializer.
 */
package app.content.json;

import com.google.gson.JsonDeserializer;
import com.sylavel.api.content.json.CollectionDeserializer;
import com.sylavel.api.content.json.ContentOtherDeserializer;
import com.sylavel.api.content.json.IframeDeserializer;
import com.sylavel.api.content.json.ImageDeserializer;
import com.sylavel.api.content.json.NewsStoryDeserializer;
import com.sylavel.api.content.json.VideoDeserializer;
import com.sylavel.api.content.model.ContentType;

/**
 * The deserializer for each content type; types without one of their own read as OTHER.
 */
public class DeserializerFactory {

    /**
     * Each call builds a new deserializer instance, and nothing is cached between calls.
     */
    public static JsonDeserializer deserializerFor(ContentType type) {
        // A null type throws NullPointerException here, because a switch on a null enum reference
        // does.
        switch (type) {
            case NEWS_STORY:
                return new NewsStoryDeserializer();
            case IMAGE:
                return new ImageDeserializer();
            case VIDEO:
                return new VideoDeserializer();
            case IFRAME:
                return new IframeDeserializer();
            case COLLECTION:
                return new CollectionDeserializer();
            default:
                return new ContentOtherDeserializer();
        }
    }
}
