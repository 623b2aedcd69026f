/*
 * Lists the comic features as the Name enum. Gson maps each JSON name string to its constant.
 */
package com.sylavel.module.comics.model

import com.google.gson.annotations.SerializedName

class Comics {

    /**
     * Each entry's SerializedName holds the same text as its featureName, and ComicsFragment passes
     * featureName to its feature listener.
     */
    enum class Name(val featureName: String) {
        /**
         * Gson matches the JSON text exactly, and a string not listed here deserializes to null.
         */
        @SerializedName("Calvin and Hobbes")
        CALVIN_AND_HOBBES("Calvin and Hobbes"),
        @SerializedName("Dilbert")
        DILBERT("Dilbert"),
        @SerializedName("The Flying McCoys")
        THE_FLYING_MCCOYS("The Flying McCoys"),
        @SerializedName("For Better or For Worse")
        FOR_BETTER_OR_FOR_WORSE("For Better or For Worse"),
        @SerializedName("Garfield")
        GARFIELD("Garfield"),
        @SerializedName("Peanuts")
        PEANUTS("Peanuts"),
        @SerializedName("Pooch Cafe")
        POOCH_CAFE("Pooch Cafe"),
        @SerializedName("Mark Knight Cartoons")
        MARK_KNIGHT_CARTOONS("Mark Knight Cartoons"),
        @SerializedName("Valdman's View")
        VALDMANS_VIEW("Valdman's View")
    }
}
