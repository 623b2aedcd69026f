/*
 * Turns a parsed JSON root into a PublicationGroup holding a main edition, a back-issue archive
 * list and a liftout magazine list. parse calls the base parse first and only then reads
 * mRootJson, builds the date formatters from two string resources, and reads each section in turn.
 * getFormattedDate depends on both formatter fields, so they must be set before any edition is
 * read. Any exception is reported through NewsstandManager and gives null, as does a root that is
 * not a JSONObject.
 */
package com.sollario.readerui.component.parser

import android.text.TextUtils
import android.util.Log

import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.ReaderEdition
import com.sollario.reader_sdk.component.parser.BasicParser
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.model.PublicationGroup

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

/**
 * The formatter fields persist between parse calls, so if the resource strings are empty on a
 * later call, formatters from an earlier call are still used.
 */
open class PubGroupParser : BasicParser<PublicationGroup>() {
    protected open var mInputDateFormat: SimpleDateFormat? = null
    protected open var mOutputDateFormat: SimpleDateFormat? = null

    override fun parse(item: Any?, endpointCode: Int): PublicationGroup? {
        super.parse(item, endpointCode)
        try {
            if (mRootJson is JSONObject) {
                mResult = PublicationGroup()
                // Both formats must be non-empty before either formatter is built. Without
                // formatters, dates are left exactly as the server sent them.
                val inputFormat: String = mReaderManager.applicationContext.getString(R.string.ps_dateFormat_pubGroups_input)
                val outputFormat: String = mReaderManager.applicationContext.getString(R.string.ps_dateFormat_pubGroups_output)
                if (!TextUtils.isEmpty(inputFormat) && !TextUtils.isEmpty(outputFormat)) {
                    mInputDateFormat = SimpleDateFormat(inputFormat, Locale.getDefault())
                    mOutputDateFormat = SimpleDateFormat(outputFormat, Locale.getDefault())
                }
                //Parse Main
                var `object` = mRootJson.optJSONObject("main")
                // A missing "main" object leaves mMainPublication untouched rather than setting it
                // to null.
                if (`object` is JSONObject) {
                    val item = ReaderEdition()
                    item.editionGuid = `object`.optString("editionGUID")
                    item.publicationId = `object`.optString("publicationGUID")
                    item.name = `object`.optString("editionName")
                    item.publicationName = `object`.optString("publicationName")
                    // When the release key is absent, the edition name stands in as the date. Such
                    // a name usually fails to parse, and getFormattedDate then returns it
                    // unchanged.
                    item.date = `object`.optString("editionReleaseDateTime", item.name)
                    if (!TextUtils.isEmpty(item.date) && mInputDateFormat != null && mOutputDateFormat != null) {
                        // The non-null assertion holds because isEmpty has just rejected null and
                        // empty dates.
                        item.date = getFormattedDate(item.date!!)
                    }
                    mResult?.mMainPublication = item
                }
                //Parse Archives
                var array = mRootJson.optJSONArray("backIssues")
                if (array is JSONArray) {
                    val count = array.length()
                    // A fresh list is created only when the key holds an array. An empty array
                    // gives an empty list, while an absent key leaves mArchive as it was.
                    mResult?.mArchive = ArrayList()
                    for (i in 0 until count) {
                        `object` = array.optJSONObject(i)
                        // Entries that are not objects are skipped silently, so the list can be
                        // shorter than the JSON array.
                        if (`object` is JSONObject) {
                            val item = ReaderEdition()
                            item.editionGuid = `object`.optString("editionGUID")
                            item.publicationId = `object`.optString("publicationGUID")
                            item.name = `object`.optString("editionName")
                            item.publicationName = `object`.optString("publicationName")
                            item.date = `object`.optString("editionReleaseDateTime", item.name)
                            if (!TextUtils.isEmpty(item.date) && mInputDateFormat != null && mOutputDateFormat != null) {
                                item.date = getFormattedDate(item.date!!)
                            }
                            mResult?.mArchive?.add(item)
                            mResult?.mArchive?.trimToSize()
                        }
                    }
                }
                //Parse Liftouts
                array = mRootJson.optJSONArray("liftouts")
                if (array is JSONArray) {
                    val count = array.length()
                    // Liftouts are stored in mMagazines, parsed field for field like the archive
                    // entries.
                    mResult?.mMagazines = ArrayList()
                    for (i in 0 until count) {
                        `object` = array.optJSONObject(i)
                        if (`object` is JSONObject) {
                            val item = ReaderEdition()
                            item.editionGuid = `object`.optString("editionGUID")
                            item.publicationId = `object`.optString("publicationGUID")
                            item.name = `object`.optString("editionName")
                            item.publicationName = `object`.optString("publicationName")
                            item.date = `object`.optString("editionReleaseDateTime", item.name)
                            if (!TextUtils.isEmpty(item.date) && mInputDateFormat != null && mOutputDateFormat != null) {
                                item.date = getFormattedDate(item.date!!)
                            }
                            mResult?.mMagazines?.add(item)
                            mResult?.mMagazines?.trimToSize()
                        }
                    }
                }
                return mResult
            }
        } catch (e: Exception) {
            // TAG serves as the exception's message so the report names this parser.
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.internalException = e
            NewsstandManager.Companion.reportError(ex)
        }
        return null
    }

    /**
     * Returns the reformatted date, or the input unchanged when a formatter is missing, parse
     * yields null, or parsing throws.
     */
    protected open fun getFormattedDate(dateText: String): String? {
        var result: String? = dateText
        try {
            if (dateText is String) {
                val rawDate = mInputDateFormat?.parse(dateText)
                if (rawDate != null) {
                    // With a null output formatter, the safe call makes result null rather than
                    // the original text.
                    result = mOutputDateFormat?.format(rawDate)
                }
            }
        } catch (e: Exception) {
            Log.w("javaClass", "Unable to parse [$dateText]")
            //Failed parsing date, just return it with out the server's format
        }
        return result
    }

    companion object {
        /**
         * Simple class name, used as the message of reported exceptions.
         */
        val TAG: String = PubGroupParser::class.java.simpleName
    }
}
