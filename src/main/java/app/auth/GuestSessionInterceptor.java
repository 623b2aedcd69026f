/*
 * Adds guest auth headers from the provider's current session to each outgoing request, and sends
 * the request unchanged when there is no session or no token.
 */
package app.auth;

import java.io.IOException;

import com.twitter.sdk.android.core.GuestSessionProvider;
import com.twitter.sdk.android.core.Session;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class GuestSessionInterceptor implements Interceptor {

  final GuestSessionProvider session;

  public GuestSessionInterceptor(GuestSessionProvider session) {
    this.session = session;
  }

  /**
   * header() replaces any earlier value, so a request rebuilt for a retry carries only the new
   * token, e.g. token type "bearer" and access token "abc" give "bearer abc".
   */
  static void addAuthHeaders(
      Request.Builder requestBuilder, com.twitter.sdk.android.core.internal.oauth.GuestAuthToken token) {
    requestBuilder.header("Authorization", token.getTokenType() + " " + token.getAccessToken());
    requestBuilder.header("x-guest-token", token.getGuestToken());
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    final Request request = chain.request();

    final Session session = this.session.getCurrentSession();
    // The cast assumes the current session holds a guest token.
    com.twitter.sdk.android.core.internal.oauth.GuestAuthToken token =
        session == null ? null : (com.twitter.sdk.android.core.internal.oauth.GuestAuthToken) session.getAuthToken();
    if (token != null) {
      final Request.Builder authRequestBuilder = request.newBuilder();
      addAuthHeaders(authRequestBuilder, token);

      return chain.proceed(authRequestBuilder.build());
    } else {
      return chain.proceed(request);
    }
  }
}
