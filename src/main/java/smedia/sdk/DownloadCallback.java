/*
 * Receives an OkHttp call's outcome: the response, or the request and IOException.
 */
package smedia.sdk;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface DownloadCallback {
  void onSuccess(Response response) throws Exception;
  void onFailure(Request request, IOException e);
}
