/*
 * Implemented by activities that want connectivity changes reported as a connected flag.
 */
package app.push;

public interface ConnectivityListener {
    void onConnectivityChanged(boolean connected);
}
