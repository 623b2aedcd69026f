/*
 * Receives either a Ladder with its Retrofit Response, or a SportsError with a formatted message.
 */
package app.sports;

import com.sylavel.api.sports.model.Ladder;
import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

public interface LadderCallback {
    void onSuccess(Ladder result, Response response);
    void onError(SportsError error, String formattedMessage);
}
