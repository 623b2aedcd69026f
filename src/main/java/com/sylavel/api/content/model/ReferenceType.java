package com.sylavel.api.content.model;

public enum ReferenceType {
    PRIMARY,
    UNKNOWN;

    /**
     * The constant whose name matches, ignoring case, or UNKNOWN.
     */
    public static ReferenceType getInstance(String name) {
        for (ReferenceType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
