package com.sylavel.api.content.model;

import java.io.Serializable;

/**
 * One item of the content API: a story, gallery, image, video, iframe, ... Serializable, since
 * stories travel in Bundles.
 */
public interface Content extends Serializable {

    Id getId();

    ContentType getContentType();
}
