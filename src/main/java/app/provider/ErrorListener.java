/*
 * Callback that receives an error message or a request to retry.
 */
package app.provider;

public interface ErrorListener {
    void onError(String message);
    void onRetry();
}
