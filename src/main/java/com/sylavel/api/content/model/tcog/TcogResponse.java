package com.sylavel.api.content.model.tcog;

import com.sylavel.api.content.model.Content;

import java.util.List;

/**
 * A section of the content API: its items, in order, each typed by its contentType.
 */
public class TcogResponse {

    public List<Content> results;

}
