/*
 * Answers auth challenges by rebuilding the guest session from the failed request's own headers,
 * asking the GuestSessionProvider to refresh it, and returning a copy of that request carrying the
 * refreshed token's headers. The header names read here are the ones
 * GuestSessionInterceptor.addAuthHeaders writes, and that same method writes the retry's headers.
 * Only one retry happens per call: a response that already has a prior response yields null, and
 * returning null tells OkHttp to give up.
 */
package app.auth;

import java.io.IOException;

import com.twitter.sdk.android.core.GuestSession;
import com.twitter.sdk.android.core.GuestSessionProvider;
import com.twitter.sdk.android.core.Session;

import okhttp3.Authenticator;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class GuestAuthenticator implements Authenticator {

  /**
   * Shared provider whose refreshed session supplies the token for the retried request.
   */
  final GuestSessionProvider session;

  public GuestAuthenticator(GuestSessionProvider session) {
    this.session = session;
  }

  @Override
  public Request authenticate(Route route, Response response) throws IOException {
    return buildRetryRequest(response);
  }

  /**
   * Counts this response plus each one reached through priorResponse(). Only a count of 1 allows a retry; one
   * earlier response gives 2 and stops.
   */
  boolean shouldRetry(final Response response) {
    int responseCount = 1;
    Response res = response;
    while ((res = res.priorResponse()) != null) {
      responseCount++;
    }

    return responseCount < 2;
  }

  GuestSession buildCredentials(Response response) {
    final Headers headers = response.request().headers();
    final String authValue = headers.get("Authorization");
    final String guestTokenValue = headers.get("x-guest-token");
    // Both headers must be present; otherwise null is passed on to refreshCurrentSession.
    if (authValue != null && guestTokenValue != null) {
      // Strips the lowercase "bearer " prefix, e.g. an Authorization value of "bearer abc" gives
      // access token "abc".
      final com.twitter.sdk.android.core.internal.oauth.GuestAuthToken token =
          new com.twitter.sdk.android.core.internal.oauth.GuestAuthToken(
              "bearer", authValue.replace("bearer ", ""), guestTokenValue);

      return new GuestSession(token);
    }
    return null;
  }

  Request buildRetryRequest(final Response response) {
    if (shouldRetry(response)) {
      final GuestSession credentials = buildCredentials(response);
      final Session session = this.session.refreshCurrentSession(credentials);
      com.twitter.sdk.android.core.internal.oauth.GuestAuthToken token =
          session == null ? null : (com.twitter.sdk.android.core.internal.oauth.GuestAuthToken) session.getAuthToken();

      if (token != null) {
        return withAuthHeaders(response.request(), token);
      }
    }
    return null;
  }

  Request withAuthHeaders(
      final Request request, final com.twitter.sdk.android.core.internal.oauth.GuestAuthToken token) {
    final Request.Builder requestBuilder = request.newBuilder();
    GuestSessionInterceptor.addAuthHeaders(requestBuilder, token);

    return requestBuilder.build();
  }
}
