/*
 * Receives either a Breakdown with its Retrofit Response, or a SportsError with a formatted
 * message.
 */
package app.sports;

import com.sylavel.api.sports.model.Breakdown;
import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

public interface BreakdownCallback {
    void onSuccess(Breakdown result, Response response);
    void onError(SportsError error, String formattedMessage);
}
