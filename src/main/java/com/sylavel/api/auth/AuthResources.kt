/*
 * Reads required auth settings from Android resources and throws MissingResourceException when a
 * value is empty, naming the resource the app module must define.
 */
package com.sylavel.api.auth

import android.content.Context
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import java.util.MissingResourceException

internal object AuthResources {
    @Throws(MissingResourceException::class)
    fun throwMissingResource(resource: String) {
        throw MissingResourceException(
            "app module should define '$resource' in its string resource file.",
            AuthResources::class.java.name,
            resource
        )
    }

    fun getString(context: Context, @StringRes resId: Int, resName: String): String {
        return context.getString(resId).also {
            if (it.isEmpty())
                throwMissingResource(resName)
        }
    }

    /**
     * position is the environment index; an index past the array's end throws
     * ArrayIndexOutOfBoundsException before the empty check runs.
     */
    fun getStringArrayItem(
        context: Context,
        @ArrayRes resId: Int,
        resName: String,
        position: Int
    ): String {
        return context.resources.getStringArray(resId)[position].also {
            if (it.isEmpty())
                throwMissingResource(resName)
        }
    }
}
