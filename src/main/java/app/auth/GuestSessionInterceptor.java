package app.auth;

import java.io.IOException;

import qg.e_2;
import qg.j_2;

import tj.d0_2;
import tj.f0_2;
import tj.y_2;

/**
 * Adds the two auth headers when a token is available; otherwise the request passes through
 * untouched.
 */
public class GuestSessionInterceptor implements y_2 {

  final e_2 session;

  public GuestSessionInterceptor(e_2 session) {
    this.session = session;
  }

  /**
   * Shared with GuestAuthenticator so first requests and retries carry the same two headers.
   */
  static void addAuthHeaders(
      d0_2.a requestBuilder, com.twitter.sdk.android.core.internal.oauth.a token) {
    requestBuilder.e("Authorization", token.b() + " " + token.a());
    requestBuilder.e("x-guest-token", token.c());
  }

  @Override
  public f0_2 a(y_2.a chain) throws IOException {
    final d0_2 request = chain.request();

    final j_2 session = this.session.b();
    com.twitter.sdk.android.core.internal.oauth.a token =
        session == null ? null : (com.twitter.sdk.android.core.internal.oauth.a) session.a();
    if (token != null) {
      final d0_2.a authRequestBuilder = request.i();
      addAuthHeaders(authRequestBuilder, token);

      return chain.b(authRequestBuilder.b());
    } else {
      return chain.b(request);
    }
  }
}
