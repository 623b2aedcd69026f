package com.sylavel.api.config;

import android.content.Context;
import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Loads and stores remote configuration
 */
public class RemoteConfig implements Callback<String>
{
	/** The default project name to fetch configs for Android apps. */
	private String projectName = "example-project";

	/** Singleton instance. */
	private static RemoteConfig instance;

	/** Config cache. */
	private ConfigCache cache;

	/** Listener notified with the config, or with an error when none is available. */
	private ConfigCallback callback;

	/** Retrofit service interface to load the config JSON. */
	private ConfigService service;

	/** Config whose class we need to retrieve. */
	private Class<?> configClass;

	/** The name of the file, hosted on Firebase, which contains the default Config. */
	private String configFileName;

	/** The key to use to fetch the config. */
	private String fetchKey;

	/** Flag to toggle app state between debug and production Firebase environments. */
	private boolean debug;

	/** General purpose app configuration. */
	private Object config;

	/** Flag set whenever the config was loaded from the cache. */
	private boolean loaded;

	/**
	 * Only reachable through getInstance; the cache is bound to the first context supplied.
	 */
	private RemoteConfig( Context context )
	{
		cache = new ConfigCache(context);
	}

	private void buildService()
	{
		// Prepare the Retrofit builder for the Firebase endpoint.
		Retrofit.Builder builder =
        		new Retrofit
        				.Builder()
        				.baseUrl(String.format("https://%1$s-%2$s.firebaseapp.com", projectName, debug ? "dev" : "prod"))
        				.addConverterFactory(ScalarsConverterFactory.create());

		// Build the Retrofit service.
		service = builder.build().create(ConfigService.class);
	}

	/**
	 * Starts initialising, or retrieves an existing instance.
	 *
	 * @param context
	 * @return Instance
	 */
	public static RemoteConfig getInstance( Context context )
	{
		// Later calls return the first instance and ignore their context argument.
		if( instance == null ) instance = new RemoteConfig(context);
		return instance;
	}

	/**
	 * Retrieves our service to access Firebase.
	 *
	 * @return Instance
	 */
	private ConfigService getService()
	{
		if( service == null ) buildService();
		return service;
	}

	/**
	 * Attempts a load from disk.
	 */
	private void loadCached()
	{
		if( cache != null )
		{
			Object conf;
			// The cache is held as a raw type. loaded becomes true only when stored JSON parses.
			conf = cache.getCached(configClass);
			if( conf != null )
			{
				config = conf;
				loaded = true;
			}
		}
	}

	/**
	 * Attempts to destroy the cache.
	 */
	private void clearCache()
	{
		if( cache != null ) cache.clear();
	}

	/**
	 * Attempts a persistence write to prefs.
	 *
	 * @param conf
	 */
	private void saveCache( Object conf )
	{
		if( cache != null ) cache.save(conf);
	}

	/**
	 * Notifies our listener if we have one; either a success or failure depending
	 *  on whether or not we loaded a config.
	 */
	private void notifyResult( Exception e )
	{
		if( callback != null )
		{
			// A non-null config means success even on a failed request, so callers may get a
			// cached config with no error.
			if( config != null ) callback.onSuccess(config);
			else callback.onError(e);
		}
	}

	/**
	 * Attempts to fetch the config from the remote endpoint which we're currently inited for.
	 * A fetched config is persisted for future use; otherwise the cached one is loaded.
	 *
	 * @param configClass
	 * @param callback
	 */
	public void fetch( Class<?> configClass, ConfigCallback callback )
	{
		// configFileName is set only by init, so null means init has not run.
		if( configFileName == null )
		{
			throw new IllegalStateException("You need to call init() before fetching the config.");
		}

		// Both fields are overwritten, so a request still in flight reports to the newest callback
		// and parses into the newest class.
		this.callback = callback;
		this.configClass = configClass;

		getService().fetchConfig(fetchKey, configFileName).enqueue(this);
	}

	/**
	 * Retrieves an instance of the config.
	 * Will attempt to load it from cache if none yet instantiated.
	 *
	 * @param configClass
	 */
	public <C> C get( Class<C> configClass )
	{
		// The cache is read only when nothing is in memory; a loaded config is never re-read from
		// disk here.
		if( config == null )
		{
			this.configClass = configClass;
			loadCached();
		}

		return (C)config;
	}

	/**
	 * Retrieves the most recently set config.
	 *
	 * @return Config, if set
	 */
	public Object getConfig()
	{
		return config;
	}

	/**
	 * Sets the endpoint parameters used by this config.
	 *
	 * @param context
	 * @param projectName
	 * @param debug
	 * @param fetchKey
	 */
	public void init( Context context, String projectName, boolean debug, String fetchKey )
	{
		String configResName = context.getString(R.string.app_config_file_name_prefix);

		// An empty prefix would give a file name with no base, so init refuses it.
		if (TextUtils.isEmpty(configResName)) {
			throw new IllegalArgumentException("app module should define 'R.string.app_config_file_name_prefix' in its string resource file.");
		}

		// A null projectName keeps the current value, initially the default.
		if( projectName != null ) this.projectName = projectName;
		this.debug = debug;
		this.fetchKey = fetchKey;
		// The endpoint may have changed, so the service is rebuilt on the next fetch.
		service = null;
		// For example, prefix "app_config" with debug true fetches "app_config_debug".
		configFileName = debug ? configResName + "_debug" : configResName;
	}

	public void init( Context context, boolean debug, String fetchKey )
	{
		init(context, null, debug, fetchKey);
	}

	/**
	 * Whether or not the config had to be loaded from the cache.
	 *
	 * @return Loaded
	 */
	public boolean isLoaded()
	{
		return loaded;
	}

	/**
	 * Resets the config loaded into this session.
	 */
	public void reset()
	{
		// Clears memory and preferences but leaves the loaded flag unchanged.
		config = null;
		clearCache();
	}

	/**
	 * Sets the config, also persisting it for further loads.
	 *
	 * @param config
	 */
	public void setConfig( Object config )
	{
		this.config = config;
		// Persisted at once, so a later cache fallback returns this config.
		saveCache(this.config);
	}

	@Override
	public void onFailure( Call<String> call, Throwable t )
	{
		// Network failure falls back to disk; onError fires only if no config is in memory after
		// that.
		loadCached();
		notifyResult(new Exception(t));
	}

	@Override
	public void onResponse( Call<String> call, Response<String> response )
	{
		if( response.isSuccessful() && response.body() != null )
		{
			// A fresh config from the network replaces memory and disk, and loaded is reset to
			// mark it as not from cache.
			try
			{
				config = new com.google.gson.Gson().fromJson(response.body(), configClass);
			}
			catch( com.google.gson.JsonParseException e )
			{
				loadCached();
				notifyResult(e);
				return;
			}
			saveCache(config);
			loaded = false;
		}
		else loadCached();
		// A config from any earlier load still counts as success; the error is built only when
		// none exists.
		notifyResult(config == null ? new NullPointerException("Response is null") : null);
	}
}
