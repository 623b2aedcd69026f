/*
 * Static helpers that read and write Android SharedPreferences stores chosen by name, with two
 * fixed stores, "user_preferences" and "internal_preferences", reached through the user and
 * internal wrappers. Every lookup gets its context from the ReaderManager singleton at call time,
 * so that singleton must already hold an application context. Adds are routed to the
 * SharedPreferences overload of addPref, which chooses the typed put. Adds, removes and clears all
 * commit synchronously.
 */
package com.sollario.reader_sdk.component.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollario.reader_sdk.ReaderManager;

import java.util.Set;

public class ReaderPreferences
{
    private static Context getContext()
    {
        return ReaderManager.getInstance().getApplicationContext();
    }

    /* Public Preference Methods */
    /**
     * Add a User Preference
     * @param key Key
     * @param value Value
     */
    public static void addUserPref(String key, Object value)
    {
        addPref("user_preferences", key, value);
    }

    public static void addInternalPref(String key, Object value){
        addPref("internal_preferences", key, value);
    }

    public static void addPref(String prefsTag, String key, Object value)
    {
        SharedPreferences prefs = getPrefs(prefsTag);

        addPref(prefs, key, value);
    }

    /**
     * Chooses the typed put from the value's runtime class. For example, 5 autoboxes to Integer
     * and goes to putInt, while 5L goes to putLong. A null or any other type, such as Double,
     * throws UnsupportedOperationException before anything is written. The boolean returned by
     * commit is ignored.
     */
    public static void addPref(SharedPreferences prefs, String key, Object value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof String)
        {
            editor.putString(key, (String)value);
        }
        else if (value instanceof Integer)
        {
            editor.putInt(key, (int)value);
        }
        else if (value instanceof Float)
        {
            editor.putFloat(key, (float)value);
        }
        else if (value instanceof Long)
        {
            editor.putLong(key, (long)value);
        }
        else if (value instanceof Boolean)
        {
            editor.putBoolean(key, (boolean)value);
        }
        else if (value instanceof Set<?>)
        {
            // The set's elements are not checked, so this unchecked cast assumes a set of strings.
            editor.putStringSet(key, (Set<String>)value);
        }
        else
        {
            throw new UnsupportedOperationException();
        }

        editor.commit();
    }

    /* Public Preference Methods */
    /**
     * Remove a User Preference
     * @param key Key
     */
    public static void removeUserPref(String key)
    {
        removePref("user_preferences", key);
    }

    public static void removeInternalPref(String key){
        removePref("internal_preferences", key);
    }

    public static void removePref(String prefsTag, String key)
    {
        SharedPreferences prefs = getPrefs(prefsTag);

        prefs.edit().remove(key).commit();
    }

    /* Public Shared Preferences Methods */
    /**
     * Gets the user preferences else creates new
     */
    public static SharedPreferences getUserPrefs()
    {
        return getPrefs("user_preferences");
    }


    public static SharedPreferences getInternalPrefs(){
        return getPrefs("internal_preferences");
    }

    /**
     * Gets a named preferences else creates new
     * @param tag Name
     */
    public static SharedPreferences getPrefs(String tag)
    {
        return getContext().getSharedPreferences(tag, Context.MODE_PRIVATE);
    }

    /**
     * Opens the store directly, the same way getPrefs does, and removes every key in it in one
     * synchronous commit.
     */
    public static void clearPrefs(String prefsTag)
    {
        SharedPreferences prefs = getContext().getSharedPreferences(prefsTag, Context.MODE_PRIVATE);
        if (prefs != null)
        {
            prefs.edit().clear().commit();
        }
    }
}
