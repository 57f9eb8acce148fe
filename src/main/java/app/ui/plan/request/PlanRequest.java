/*
 * Fetches plan records. fetch stores the listener and submits the URL with an empty parameter map.
 * onResponse checks the status field and passes on either the records or the message.
 */
package app.ui.plan.request;

import android.content.Context;

import com.app.network.PortalClient;

import org.json.JSONObject;

import java.util.HashMap;

import app.listener.ResponseListener;
import app.logging.core.Logger;

/** Fetches the plans of a filled plan URL; answers "PLANS" with the records' JSON, or "ERROR" with the message. */
public class PlanRequest extends PortalClient {
    public static PlanRequest instance;

    public PlanRequest(Context context) {
        super(context);
    }

    public static PlanRequest getInstance(Context context) {
        if (instance == null) {
            instance = new PlanRequest(context);
        }
        return instance;
    }

    public void fetch(ResponseListener callback, String url) {
        this.callback = callback;
        // No parameters are sent, so everything the request needs must already be in the URL.
        submit(url, new HashMap<>());
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString turns a numeric status 1 into "1", so both a number and a string match.
            if (jsonObject.getString("status").equals("1")) {
                callback.onResult("PLANS", jsonObject.getString("records"));
            } else {
                callback.onResult("ERROR", jsonObject.getString("message"));
            }
        } catch (Exception e) {
            Logger.logException(new Exception(lastRequest + " " + response));
            onError(e.toString());
        }
    }
}
