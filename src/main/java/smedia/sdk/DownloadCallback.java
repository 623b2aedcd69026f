package smedia.sdk;

import java.io.IOException;

import tj.HttpRequest;
import tj.HttpResponse;

/**
 * onSuccess may throw any exception, so callers must catch it; onFailure receives the request and
 * its IOException.
 */
public interface DownloadCallback {
  void onSuccess(HttpResponse response) throws Exception;
  void onFailure(HttpRequest request, IOException e);
}
