/*
 * Called once per granted request, on the main thread, after the granted values are saved.
 */
package app.connect;

/**
 * Told when the account server has granted a request.
 */
public interface ConnectCallback {
    void onConnected();
}
