/*
 * Submits a recharge or bill payment and fans the reply out. post stores an ErrorListener and
 * submits. onResponse builds a RechargeResponse, tells that listener first and the global result
 * listener second. The overridden onError sends failures to the same ErrorListener with a null
 * response.
 */
package app.api;

import android.content.Context;

import com.app.network.PortalClient;

import org.json.JSONObject;

import java.util.Map;

import app.config.ApiConfig;
import app.listener.ErrorListener;
import app.model.RechargeResponse;
import app.session.UserSession;
import app.logging.core.Logger;

/**
 * Sends a recharge or bill payment; answers "RECHARGE" with the portal's response, which then goes on
 * to ApiConfig.resultlistener (Home), or "ERROR".
 */
public class NetworkClient extends PortalClient {
    public static NetworkClient instance;
    /**
     * Replaced by each post, so the reply goes to the latest caller.
     */
    public ErrorListener errorListener;
    private final Context context;

    public NetworkClient(Context context) {
        super(context);
        this.context = context;
    }

    public static NetworkClient getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkClient(context);
        }
        return instance;
    }

    public void post(ErrorListener callback, String url, Map<String, String> params) {
        errorListener = callback;
        submit(url, params);
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            RechargeResponse reply = new RechargeResponse(
                    jsonObject.getString("status"), jsonObject.getString("message"), jsonObject.optString("balance", null));
            errorListener.onResponse("RECHARGE", jsonObject.getString("message"), reply);
            if (ApiConfig.resultlistener != null) {
                // Receives the session, the parsed reply, its message and the raw JSON text.
                ApiConfig.resultlistener.onRequestComplete(new UserSession(context), reply, reply.getMessage(), response);
            }
        } catch (Exception e) {
            Logger.logException(new Exception(lastRequest + " " + response));
            onError(e.toString());
        }
    }

    @Override
    protected void onError(String message) {
        errorListener.onResponse("ERROR", message, null);
    }
}
