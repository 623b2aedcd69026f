/*
 * Maps a ContentType to a new, empty instance of the matching model class and stamps that type on
 * it, so a deserializer can fill the remaining fields next.
 */
package com.sylavel.api.content.model;

/**
 * Makes an empty content item of a type, for the deserializers to fill.
 */
public class ContentFactory {

    public static Content createContent(ContentType type) {
        AbstractContent content;
        // A null type throws NullPointerException here, as a switch on a null enum does.
        switch (type) {
            case NEWS_STORY:
                content = new NewsStory();
                break;
            case IMAGE_GALLERY:
                content = new ImageGallery();
                break;
            case IMAGE:
                content = new Image();
                break;
            case VIDEO:
                content = new Video();
                break;
            case IFRAME:
                content = new IFrame();
                break;
            case HTML:
                content = new HTMLText();
                break;
            case AD:
                content = new Advertisement();
                break;
            case EMPTY:
                content = new Empty();
                break;
            case BLOB:
                content = new Blob();
                break;
            case PROMO:
                content = new Promo();
                break;
            case COLLECTION:
                content = new ContentCollection();
                break;
            // OTHER, and any constant later added without a case, becomes a ContentOther.
            default:
                content = new ContentOther();
                break;
        }
        // Set once after the switch rather than in each branch, so every result carries the
        // requested type, the default case included.
        content.setContentType(type);
        return content;
    }
}
