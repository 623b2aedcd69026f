package messaging;

import com.google.android.gms.tasks.Task;

/**
 * Client for token and topic operations.
 */
public interface MessagingClient {

  /**
   * Every token and topic operation below returns a Task, so results and failures arrive
   * asynchronously rather than as return values.
   */
  boolean isAvailable();

  boolean isAutoInitEnabled();

  /**
   * Fetches a token.
   */
  Task<String> fetchToken(
      String senderId,
      String authorizedEntity,
      String scope,
      final String subtype);

  /**
   * Subscribes to a topic.
   */
  Task<Void> subscribeTopic(
      String senderId,
      String scope,
      String topic);

  /**
   * Unsubscribes from a topic.
   */
  Task<Void> unsubscribeTopic(
      String senderId,
      String scope,
      String topic);

  /** Deletes a stored token. */
  Task<Void> deleteToken(String senderId,
      String scope);
}
