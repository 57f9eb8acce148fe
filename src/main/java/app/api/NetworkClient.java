package app.api;

import android.content.Context;

import com.app.network.PortalClient;

import org.json.JSONObject;

import java.util.Map;

import app.listener.ErrorListener;
import app.model.RechargeResponse;

/** Sends a recharge or bill payment; answers "RECHARGE" with the portal's response, or "ERROR". */
public class NetworkClient extends PortalClient {
    public static NetworkClient instance;
    public ErrorListener errorListener;

    public NetworkClient(Context context) {
        super(context);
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
            errorListener.onResponse("RECHARGE", jsonObject.getString("message"), new RechargeResponse(
                    jsonObject.getString("status"), jsonObject.getString("message"), jsonObject.optString("balance", null)));
        } catch (Exception e) {
            c.d.a.a_2.a(new Exception(lastRequest + " " + response));
            onError(e.toString());
        }
    }

    @Override
    protected void onError(String message) {
        errorListener.onResponse("ERROR", message, null);
    }
}
