package app.provider;

/**
 * Receives a single string from the server, or null when the request failed.
 */
public interface TokenCallback {
    void onResult(String result);
}
