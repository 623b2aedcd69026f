package app.auth;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import qg.j_2;
import qg.n_2;
import qg.o_2;

import tj.d0_2;
import tj.e0_2;
import tj.f0_2;
import tj.u_2;
import tj.x_2;
import tj.y_2;

public class OAuthSigningInterceptor implements y_2 {

  final j_2<? extends o_2> sessionProvider;
  final n_2 oauthConfig;

  public OAuthSigningInterceptor(
      final j_2<? extends o_2> sessionProvider,
      final n_2 oauthConfig) {
    this.sessionProvider = sessionProvider;
    this.oauthConfig = oauthConfig;
  }

  /**
   * The query is percent-encoded first and the encoded request is signed, so the signature covers
   * the exact URL that is sent.
   */
  @Override
  public f0_2 a(y_2.a chain) throws IOException {
    final d0_2 request = chain.request();
    final d0_2 encodedRequest = request
        .i()
        .n(encodeQueryParams(request.j()))
        .b();

    return chain.b(
        encodedRequest
            .i()
            .e("Authorization", buildAuthorizationHeader(encodedRequest))
            .b());
  }

  String buildAuthorizationHeader(final d0_2 request) throws IOException {
    return new com.twitter.sdk.android.core.internal.oauth.c_2()
        .a(oauthConfig, sessionProvider.a(), null,
            request.h(), request.j().toString(), collectParameters(request));
  }

  /**
   * Only POST form bodies add parameters; the method is compared in upper case using Locale.US. A
   * repeated form name keeps its last value.
   */
  Map<String, String> collectParameters(final d0_2 request) throws IOException {
    Map<String, String> params = new HashMap<>();
    if ("POST".equals(request.h().toUpperCase(Locale.US))) {
      final e0_2 body = request.a();
      if (body instanceof u_2) {
        final u_2 formBody = (u_2) body;
        for (int i = 0; i < formBody.c(); i++) {
          params.put(formBody.a(i), formBody.d(i));
        }
      }
    }

    return params;
  }

  /**
   * Each name and value is re-added percent-encoded, in original order; a null value becomes an
   * empty string.
   */
  x_2 encodeQueryParams(x_2 url) {
    x_2.a httpUrlBuilder = url.j().o(null);
    for (int i = 0, size = url.r(); i < size; i++) {
      httpUrlBuilder.a(
          OAuthUtils.percentEncode(url.p(i)), OAuthUtils.percentEncode(url.q(i)));
    }

    return httpUrlBuilder.c();
  }
}
