/*
 * Signs each request with an OAuth 1.0a Authorization header built from the session's token and
 * the app config. The query string is first rewritten with OAuthUtils.percentEncode, and the
 * signature is computed over that rewritten request, which is also the one sent. Form fields of
 * POST bodies join the signed parameters; other bodies add none.
 */
package app.auth;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.twitter.sdk.android.core.Session;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.internal.oauth.OAuth1aHeaders;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OAuthSigningInterceptor implements Interceptor {

  final Session<? extends TwitterAuthToken> sessionProvider;
  final TwitterAuthConfig oauthConfig;

  public OAuthSigningInterceptor(
      final Session<? extends TwitterAuthToken> sessionProvider,
      final TwitterAuthConfig oauthConfig) {
    this.sessionProvider = sessionProvider;
    this.oauthConfig = oauthConfig;
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    final Request request = chain.request();
    // Signing must use encodedRequest rather than request, or the header would cover a URL that
    // differs from the one passed to proceed.
    final Request encodedRequest = request
        .newBuilder()
        .url(encodeQueryParams(request.url()))
        .build();

    return chain.proceed(
        encodedRequest
            .newBuilder()
            .header("Authorization", buildAuthorizationHeader(encodedRequest))
            .build());
  }

  String buildAuthorizationHeader(final Request request) throws IOException {
    return new OAuth1aHeaders()
        .getAuthorizationHeader(oauthConfig, sessionProvider.getAuthToken(), null,
            request.method(), request.url().toString(), collectParameters(request));
  }

  Map<String, String> collectParameters(final Request request) throws IOException {
    Map<String, String> params = new HashMap<>();
    // The method is upper-cased before comparing, so "post" also counts.
    if ("POST".equals(request.method().toUpperCase(Locale.US))) {
      final RequestBody body = request.body();
      if (body instanceof FormBody) {
        final FormBody formBody = (FormBody) body;
        for (int i = 0; i < formBody.size(); i++) {
          // Keys use the encoded field name but values the decoded one; a repeated name keeps its
          // last value.
          params.put(formBody.encodedName(i), formBody.value(i));
        }
      }
    }

    return params;
  }

  HttpUrl encodeQueryParams(HttpUrl url) {
    // query(null) drops the whole query so each pair is re-added once in its original order, e.g.
    // "q=a b" becomes "q=a%20b".
    HttpUrl.Builder httpUrlBuilder = url.newBuilder().query(null);
    for (int i = 0, size = url.querySize(); i < size; i++) {
      httpUrlBuilder.addEncodedQueryParameter(
          OAuthUtils.percentEncode(url.queryParameterName(i)), OAuthUtils.percentEncode(url.queryParameterValue(i)));
    }

    return httpUrlBuilder.build();
  }
}
