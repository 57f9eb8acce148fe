/*
 * Loads the operator catalogue. sendRequest stores the listener and submits. onResponse reads
 * three array fields from the JSON reply and stores them in AppConfig. It then saves the operators
 * in the session and reports OPERATORS.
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
import app.model.BankItem;
import app.model.OpItem;
import app.session.UserSession;
import app.logging.core.Logger;

/** Loads the operators and the choice lists of their fields; answers "OPERATORS" or "ERROR". */
public class OperatorRequest extends PortalClient {
    public static OperatorRequest instance;
    /**
     * Created once with the first Context, alongside the client.
     */
    private final UserSession session;

    public OperatorRequest(Context context) {
        super(context);
        session = new UserSession(context);
    }

    public static OperatorRequest getInstance(Context context) {
        if (instance == null) {
            instance = new OperatorRequest(context);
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
            JSONObject json = new JSONObject(response);
            Gson gson = new Gson();
            // Each field's text is handed to Gson as an array; banks and ifsc share the BankItem
            // shape.
            AppConfig.opItems = new ArrayList<>(Arrays.asList(gson.fromJson(json.getString("operators"), OpItem[].class)));
            AppConfig.bankItems = new ArrayList<>(Arrays.asList(gson.fromJson(json.getString("banks"), BankItem[].class)));
            AppConfig.ifscItems = new ArrayList<>(Arrays.asList(gson.fromJson(json.getString("ifsc"), BankItem[].class)));
            // The lists are assigned one at a time. A failure on banks or ifsc therefore leaves
            // opItems already replaced, but skips this save and the OPERATORS reply.
            session.saveOps(AppConfig.opItems);
            callback.onResult("OPERATORS", "Operators loaded");
        } catch (Exception e) {
            Logger.logException(new Exception(lastRequest + " " + response));
            onError(e.toString());
        }
    }
}
