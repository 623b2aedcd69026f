/*
 * Rewrites every 403 response from the rest of the chain into a 401 and returns all others
 * unchanged, so OkHttp's 401 handling, including any Authenticator, also runs for 403 responses.
 */
package app.auth;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ForbiddenToUnauthorizedInterceptor implements Interceptor {

  @Override
  public Response intercept(final Interceptor.Chain chain) throws IOException {
    final Request request = chain.request();
    final Response response = chain.proceed(request);

    if (response.code() == 403) {
      return response.newBuilder().code(401).build();
    }

    return response;
  }
}
