package com.sylavel.api.config;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The config files hosted on Firebase: one JSON file per fetch key (the app version) and name.
 */
public interface ConfigService
{
	@GET("{key}/{fileName}.json")
	Call<String> fetchConfig( @Path("key") String key, @Path("fileName") String fileName );
}
