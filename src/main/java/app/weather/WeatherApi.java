/*
 * Wraps one Retrofit service for the weather feed, built inside a shared instance that is created
 * lazily. loadWeather returns an unstarted Call, which the caller must enqueue or execute; Gson
 * parses its body into WeatherData.
 */
package app.weather;

import com.sylavel.api.content.model.weather.WeatherData;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Client of the weather feed: the current weather and the forecast of a city, by its code.
 */
public final class WeatherApi {

    private static final String BASE_URL = "https://weather.cairnspost.test/";
    private static final String API_KEY = "cairnspost";

    private interface Service {
        @GET("weather/{city}.json")
        Call<WeatherData> loadWeather(@Path("city") String cityCode, @Query("api_key") String apiKey);
    }

    /**
     * Created on the first getInstance call. That method is synchronized, so concurrent first
     * calls end up with the same instance.
     */
    private static WeatherApi instance;

    private final Service service = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(Service.class);

    private WeatherApi() {
    }

    public static synchronized WeatherApi getInstance() {
        if (instance == null) {
            instance = new WeatherApi();
        }
        return instance;
    }

    public static String getApiKey() {
        return API_KEY;
    }

    /**
     * Takes the key first but passes it last. For example, city abc with key K requests
     * weather/abc.json?api_key=K against BASE_URL.
     */
    public Call<WeatherData> loadWeather(String apiKey, String cityCode) {
        return service.loadWeather(cityCode, apiKey);
    }
}
