/*
 * Asks the portal which operator a number belongs to. send stores the listener and submits the
 * request, and onResponse turns the JSON reply into an OPCODE or ERROR result.
 */
package app.api;

import android.content.Context;

import com.app.network.PortalClient;

import org.json.JSONObject;

import java.util.Map;

import app.listener.ResponseListener;
import app.logging.core.Logger;

/** Looks up a number's operator; answers "OPCODE" with the operator's name, or "ERROR". */
public class ApiClient extends PortalClient {
    public static ApiClient instance;

    public ApiClient(Context context) {
        super(context);
    }

    /**
     * The first Context passed is kept for the life of the process; later calls get the same
     * client whatever context they pass.
     */
    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    public void send(ResponseListener callback, String url, Map<String, String> params) {
        // The shared client holds one listener, so the reply goes to whichever listener was set
        // last.
        this.callback = callback;
        submit(url, params);
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equals("SUCCESS")) {
                callback.onResult("OPCODE", jsonObject.getString("operator"));
            } else {
                callback.onResult("ERROR", jsonObject.getString("message"));
            }
        } catch (Exception e) {
            // A reply that is not JSON, or that lacks status, operator or message, lands here: the
            // request and the raw reply are logged, then onError reports it.
            Logger.logException(new Exception(lastRequest + " " + response));
            onError(e.toString());
        }
    }
}
