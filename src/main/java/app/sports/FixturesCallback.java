/*
 * Receives either a list of Fixtures with the Retrofit Response, or a bare SportsError with no
 * message.
 */
package app.sports;

import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.service.SportsError;

import java.util.List;

import retrofit2.Response;

public interface FixturesCallback {
    void onSuccess(List<Fixture> result, Response response);
    void onError(SportsError error);
}
