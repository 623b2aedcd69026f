package app.auth;

import java.io.IOException;

import qg.d_2;
import qg.e_2;
import qg.j_2;

import tj.b_2;
import tj.d0_2;
import tj.f0_2;
import tj.h0_2;
import tj.w_2;

public class GuestAuthenticator implements b_2 {

  final e_2 session;

  public GuestAuthenticator(e_2 session) {
    this.session = session;
  }

  @Override
  public d0_2 a(h0_2 route, f0_2 response) throws IOException {
    return buildRetryRequest(response);
  }

  /**
   * Counts this response plus each one reached through S(). Only a count of 1 allows a retry; one
   * earlier response gives 2 and stops.
   */
  boolean shouldRetry(final f0_2 response) {
    int responseCount = 1;
    f0_2 res = response;
    while ((res = res.S()) != null) {
      responseCount++;
    }

    return responseCount < 2;
  }

  /**
   * Credentials come from the request that produced this response. Both headers must be present,
   * or null is returned. "bearer ABC" becomes "ABC"; the match is case-sensitive.
   */
  d_2 buildCredentials(f0_2 response) {
    final w_2 headers = response.V().f();
    final String authValue = headers.d("Authorization");
    final String guestTokenValue = headers.d("x-guest-token");
    if (authValue != null && guestTokenValue != null) {
      final com.twitter.sdk.android.core.internal.oauth.a token =
          new com.twitter.sdk.android.core.internal.oauth.a(
              "bearer", authValue.replace("bearer ", ""), guestTokenValue);

      return new d_2(token);
    }
    return null;
  }

  /**
   * Null means no retry request is built.
   */
  d0_2 buildRetryRequest(final f0_2 response) {
    if (shouldRetry(response)) {
      final d_2 credentials = buildCredentials(response);
      final j_2 session = this.session.d(credentials);
      com.twitter.sdk.android.core.internal.oauth.a token =
          session == null ? null : (com.twitter.sdk.android.core.internal.oauth.a) session.a();

      if (token != null) {
        return withAuthHeaders(response.V(), token);
      }
    }
    return null;
  }

  d0_2 withAuthHeaders(
      final d0_2 request, final com.twitter.sdk.android.core.internal.oauth.a token) {
    final d0_2.a requestBuilder = request.i();
    GuestSessionInterceptor.addAuthHeaders(requestBuilder, token);

    return requestBuilder.b();
  }
}
