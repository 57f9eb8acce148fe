/*
 * Called by PaymentRequestAdapter after a delete with a type, the request id and a message.
 */
package app.listener;

public interface RefreshListener {
    void onRetry(String type, String info, String message);
}
