/*
 * Receives either a PlayerIOResponse with its Retrofit Response, or a SportsError with a formatted
 * message.
 */
package app.sports;

import com.sylavel.api.sports.model.PlayerIOResponse;
import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

public interface PlayerIOCallback  {
    void onSuccess(PlayerIOResponse result, Response response);
    void onError(SportsError error, String formattedMessage);
}
