/*
 * A single-method source of a token string.
 */
package messaging;

public interface TokenProvider {
    String getToken();
}
