/*
 * Persists one configuration object as Gson JSON under a single key in a private
 * shared-preferences file, and rebuilds it into a class the caller names. Every method first
 * resolves the weakly held context, so save, clear and reads all work on that one entry.
 */
package com.sylavel.api.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonSyntaxException;

import java.lang.ref.WeakReference;

/**
 * Stores the latest configuration in shared preferences.
 */
public class ConfigCache<T>
{
	/**
	 * When this reference has been cleared, reads return null and save and clear do nothing.
	 */
	private WeakReference<Context> contextRef;
	private com.google.gson.Gson gson;

	public ConfigCache( Context context )
	{
		contextRef = new WeakReference<>(context.getApplicationContext());
		gson = new com.google.gson.Gson();
	}
	private SharedPreferences getPrefs( Context context )
	{
		return context.getSharedPreferences("config_cache", Context.MODE_PRIVATE);
	}

	public T getCached( Class<T> configClass )
	{
		T config = null;
		String json = getCachedJson();
		if( json != null )
		{
			try
			{
				// A malformed stored string is caught here, so the caller gets null, the same as
				// when nothing is stored.
				config = gson.fromJson(json, configClass);
			}
			catch( JsonSyntaxException ignored )
			{}
		}
		return config;
	}
	public String getCachedJson()
	{
		String json = null;
		Context context = contextRef.get();
		if( context != null ) json = getPrefs(context).getString("pref_key_config", null);
		return json;
	}

	public void clear()
	{
		Context context = contextRef.get();
		if( context != null )
		{
			SharedPreferences.Editor editor = getPrefs(context).edit();
			editor.remove("pref_key_config");
			editor.commit();
		}
	}
	public void save( T config )
	{
		Context context = contextRef.get();
		if( context != null )
		{
			SharedPreferences.Editor editor = getPrefs(context).edit();
			// Saving null stores Gson's text "null", which getCached later parses back to null.
			editor.putString("pref_key_config", gson.toJson(config));
			editor.commit();
		}
	}
}
