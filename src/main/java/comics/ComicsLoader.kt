/*
 * Supplies comics from a bundled raw JSON resource and tells whether a comic is one of the bundled
 * kinds. mergeWithPredefined appends the parsed bundled list to a caller's list. loadPredefined
 * opens and parses the resource again on each call. getProductKey reads a string resource the main
 * module must define and throws when it is blank.
 */
package comics

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylavel.module.comics.R
import com.sylavel.module.comics.model.Comics
import comics.model.Comic
import java.io.BufferedReader
import java.io.InputStreamReader

object ComicsLoader {

    /**
     * Merges the given comics with the predefined ones from the raw resources.
     */
    fun mergeWithPredefined(context: Context?, comics: List<Comic>?): List<Comic> {
        // The caller's comics come first and the bundled ones follow, with no duplicate removal. A
        // null list yields only the bundled comics.
        return comics?.plus(loadPredefined(context)) ?: loadPredefined(context)
    }

    /**
     * Comics that can be loaded from local resources.
     */
    fun loadPredefined(context: Context?): List<Comic> {
        return try {
            // With a null context the stream is null, and the reader constructor then throws, so
            // the catch returns an empty list.
            val inputStream = context?.resources?.openRawResource(R.raw.comics_predefined)
            // The anonymous TypeToken subclass keeps the generic List<Comic> type for Gson.
            val type = object : TypeToken<List<Comic>>() {}.type
            val comics = BufferedReader(InputStreamReader(inputStream)).use {
                Gson().fromJson<List<Comic>>(it, type)
            }
            comics
        } catch (e: Exception) {
            // Any read or parse failure is logged and gives an empty list rather than an
            // exception.
            e.printStackTrace()
            ArrayList<Comic>()
        }
    }

    fun getProductKey(context: Context?): String {
        val key = context?.getString(R.string.key_t_product)
        // A null context or an empty value throws here, so the non-null assertion below cannot
        // fail.
        if (TextUtils.isEmpty(key)) throw IllegalArgumentException("Main module should define 'R.string.key_t_product' in its string resource file.")
        return key!!
    }

    /**
     * Returns true, if this [Comic] can be loaded from predefined resources.
     */
    fun isPredefined(comic: Comic?): Boolean {
        // Only these three names count as bundled, and a null comic returns false.
        return when (comic?.name) {
            Comics.Name.GARFIELD,
            Comics.Name.CALVIN_AND_HOBBES,
            Comics.Name.DILBERT
            -> true
            else -> false
        }
    }
}
