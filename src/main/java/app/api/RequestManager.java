/*
 * Loads the user's payment requests. sendRequest stores the listener and submits. onResponse tells
 * a JSON object, treated as a refusal, apart from a JSON array, which is the list, and stores the
 * list in AppConfig.paymentRequests.
 */
package app.api;

import android.content.Context;

import com.app.network.PortalClient;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import app.config.AppConfig;
import app.listener.ResponseListener;
import app.model.PaymentRequestItem;
import app.logging.core.Logger;

/** Loads the user's payment requests; answers "REQ", "ELSE" when there are none, or "ERROR" (with the portal's status when it refuses). */
public class RequestManager extends PortalClient {
    public static RequestManager instance;

    public RequestManager(Context context) {
        super(context);
    }

    public static RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        submit(url, params);
    }

    @Override
    public void onResponse(String response) {
        try {
            // Leading whitespace is ignored. An object reply such as {"status":"..."} goes to
            // onError with its status text, and return skips the array parsing that would fail on
            // it.
            if (response.trim().startsWith("{")) {
                onError(new JSONObject(response).getString("status"));
                return;
            }
            AppConfig.paymentRequests = new ArrayList<>(Arrays.asList(new Gson().fromJson(response, PaymentRequestItem[].class)));
            // An empty array still replaces the shared list with an empty one before ELSE is
            // reported.
            if (AppConfig.paymentRequests.isEmpty()) {
                callback.onResult("ELSE", "No record found!");
            } else {
                callback.onResult("REQ", "Requests loaded");
            }
        } catch (Exception e) {
            Logger.logException(new Exception(lastRequest + " " + response));
            onError(e.toString());
        }
    }
}
