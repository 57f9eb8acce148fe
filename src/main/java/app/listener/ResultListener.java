/*
 * Global recharge-result callback, which NetworkClient notifies after its own listener.
 */
package app.listener;

import app.model.RechargeResponse;
import app.session.UserSession;

public interface ResultListener {
    void onRequestComplete(UserSession session, RechargeResponse response, String message, String json);
}
