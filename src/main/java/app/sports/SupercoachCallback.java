/*
 * Receives either an AFLSupercoachReport with its Retrofit Response, or a SportsError with a
 * formatted message.
 */
package app.sports;

import com.sylavel.api.sports.model.AFLSupercoachReport;
import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

public interface SupercoachCallback  {
    void onSuccess(AFLSupercoachReport result, Response response);
    void onError(SportsError error, String formattedMessage);
}
