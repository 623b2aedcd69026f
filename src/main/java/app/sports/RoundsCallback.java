/*
 * Receives either a list of Rounds with the Retrofit Response, or a SportsError with a formatted
 * message.
 */
package app.sports;

import com.sylavel.api.sports.model.Round;
import com.sylavel.api.sports.service.SportsError;

import java.util.List;

import retrofit2.Response;

public interface RoundsCallback  {
    void onSuccess(List<Round> result, Response response);
    void onError(SportsError error, String formattedMessage);
}
