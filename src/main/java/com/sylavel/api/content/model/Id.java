package com.sylavel.api.content.model;

import java.io.Serializable;

/**
 * The id of a content item; the API sends it as an object, {"value": "..."}.
 */
public class Id implements Serializable {

    private String value;

    public Id() {
    }

    public Id(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
