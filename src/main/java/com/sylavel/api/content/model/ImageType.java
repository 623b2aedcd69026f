package com.sylavel.api.content.model;

public enum ImageType {
    HERO,
    PRIMARY,
    EMBEDDED,
    SUBSTITUTE,
    IMAGE;

    /**
     * The constant whose name matches, ignoring case, or null for an unknown name.
     */
    public static ImageType getInstance(String name) {
        for (ImageType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
