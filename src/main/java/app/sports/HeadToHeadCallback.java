/*
 * Receives either the typed Retrofit Response carrying a HeadToHeadResponse, or a SportsError with
 * a message.
 */
package app.sports;

import com.sylavel.api.sports.model.HeadToHeadResponse;
import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

public interface HeadToHeadCallback {
    void onSuccess(Response<HeadToHeadResponse> response);
    void onError(SportsError error, String formattedMessage);
}
