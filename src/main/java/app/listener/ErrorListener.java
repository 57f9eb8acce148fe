/*
 * NetworkClient's reply callback; the ERROR path from its onError passes a null response.
 */
package app.listener;

import app.model.RechargeResponse;

/** The reply of a recharge: "RECHARGE" with the portal's response, or "ERROR" with its text. */
public interface ErrorListener {
    void onResponse(String type, String message, RechargeResponse response);
}
