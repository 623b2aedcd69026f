/*
 * Receives either SportDetails with its Retrofit Response, or a SportsError with a formatted
 * message.
 */
package app.sports;

import com.sylavel.api.sports.model.SportDetails;
import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

public interface SportDetailsCallback  {
    void onSuccess(SportDetails result, Response response);
    void onError(SportsError error, String formattedMessage);
}
