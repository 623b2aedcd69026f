package com.sylavel.api.config;

/**
 * Receives the outcome of RemoteConfig.fetch; each completed request calls one of the two methods
 * once.
 */
public interface ConfigCallback<T>
{
	/**
	 * Triggered whenever the config was successfully retrieved
	 *
	 * @param config
	 */
	void onSuccess( T config );

	/**
	 * Triggered whenever no config could be retrieved
	 *
	 * @param e
	 */
	void onError( Exception e );
}
