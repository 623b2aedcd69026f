/*
 * Receives either a Match with its Retrofit Response, or a SportsError with a formatted message.
 */
package app.sports;

import com.sylavel.api.sports.model.Match;
import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

public interface MatchCallback {
    void onSuccess(Match result, Response response);
    void onError(SportsError error, String formattedMessage);
}
