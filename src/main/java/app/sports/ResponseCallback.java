/*
 * Generic callback that gets the typed Retrofit Response, or a SportsError with a message.
 */
package app.sports;

import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

public interface ResponseCallback<T> {

    void onSuccess(Response<T> response);
    void onError(SportsError error, String formattedMessage);

}
