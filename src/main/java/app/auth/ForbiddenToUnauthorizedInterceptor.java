package app.auth;

import java.io.IOException;

import tj.d0_2;
import tj.f0_2;
import tj.y_2;

public class ForbiddenToUnauthorizedInterceptor implements y_2 {

  @Override
  public f0_2 a(final y_2.a chain) throws IOException {
    final d0_2 request = chain.request();
    final f0_2 response = chain.b(request);

    // Only a 403 is changed; every other response is returned as received.
    if (response.h() == 403) {
      return response.P().g(401).c();
    }

    return response;
  }
}
