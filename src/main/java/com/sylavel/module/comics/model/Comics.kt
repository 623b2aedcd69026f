package com.sylavel.module.comics.model

import app.serialization.FieldKey

class Comics {

    /**
     * Each entry's FieldKey holds the same text as its featureName, and ComicsFragment passes
     * featureName to its feature listener.
     */
    enum class Name(val featureName: String) {
        @FieldKey("Calvin and Hobbes")
        CALVIN_AND_HOBBES("Calvin and Hobbes"),
        @FieldKey("Dilbert")
        DILBERT("Dilbert"),
        @FieldKey("The Flying McCoys")
        THE_FLYING_MCCOYS("The Flying McCoys"),
        @FieldKey("For Better or For Worse")
        FOR_BETTER_OR_FOR_WORSE("For Better or For Worse"),
        @FieldKey("Garfield")
        GARFIELD("Garfield"),
        @FieldKey("Peanuts")
        PEANUTS("Peanuts"),
        @FieldKey("Pooch Cafe")
        POOCH_CAFE("Pooch Cafe"),
        @FieldKey("Mark Knight Cartoons")
        MARK_KNIGHT_CARTOONS("Mark Knight Cartoons"),
        @FieldKey("Valdman's View")
        VALDMANS_VIEW("Valdman's View")
    }
}
