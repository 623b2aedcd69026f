/*
 * Receives either a Fixture with its typed Retrofit Response, or a SportsError with a formatted
 * message.
 */
package app.sports;

import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

public interface FixtureCallback {
    void onSuccess(Fixture result, Response<Fixture> response);
    void onError(SportsError error, String formattedMessage);
}
