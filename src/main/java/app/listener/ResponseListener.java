/*
 * Implemented by the callers of the portal request classes.
 */
package app.listener;

/** A request's two-string reply: a tag such as "SUCCESS", "OPCODE" or "ERROR", and its message. */
public interface ResponseListener {
    void onResult(String type, String message);
}
