/*
 * Receives either a Series with its Retrofit Response, or a SportsError with a formatted message.
 */
package app.sports;

import com.sylavel.api.sports.model.Series;
import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

public interface SeriesCallback {
    void onSuccess(Series result, Response response);
    void onError(SportsError error, String formattedMessage);
}
