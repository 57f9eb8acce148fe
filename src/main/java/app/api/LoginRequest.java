/*
 * Sends a request whose SUCCESS reply marks the stored session as logged in with the returned
 * apiToken. sendRequest records the listener and enqueues the request on the shared queue.
 * onResponse or onErrorResponse then reports a (code, message) pair to that listener. The session
 * object is created once, together with the shared instance.
 */
package app.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.config.ApiConfig;
import app.listener.ResponseListener;
import com.app.network.ApiRequest;
import com.app.network.RequestQueueProvider;
import app.session.UserSession;
import app.logging.core.Logger;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

public class LoginRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String logTag = "s";
    public ResponseListener callback;
    public RequestQueue requestQueue;
    public static LoginRequest instance;
    public String lastRequest = "blank";
    /**
     * Assigned only in getInstance, so onResponse needs the instance to have been obtained through
     * getInstance rather than the public constructor.
     */
    public static UserSession session;

    public LoginRequest(Context context) {
        requestQueue = RequestQueueProvider.getInstance(context).getRequestQueue();
    }

    public static LoginRequest getInstance(Context context) {
        if (instance == null) {
            instance = new LoginRequest(context);
            session = new UserSession(context);
        }
        return instance;
    }

    /**
     * No response at all counts as status 0 and gets Error501Text, as does any status other than
     * 404, 500, 503 or 504.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            if (error.networkResponse == null || error.networkResponse.data != null) {
                int statusCode = error.networkResponse != null ? error.networkResponse.statusCode : 0;
                if (statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    callback.onResult("ERROR", ApiConfig.Error404Text);
                } else if (statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    callback.onResult("ERROR", ApiConfig.Error500Text);
                } else if (statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                    callback.onResult("ERROR", ApiConfig.Error503Text);
                } else if (statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                    callback.onResult("ERROR", ApiConfig.Error504Text);
                } else {
                    callback.onResult("ERROR", ApiConfig.Error501Text);
                }
                if (ApiConfig.D) Log.e(logTag, "onErrorResponse  :: " + error.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult("ERROR", ApiConfig.Error501Text);
        }
        Logger.logException(new Exception(lastRequest  + " " + error.toString()));

    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;

        ApiRequest request = new ApiRequest(url, params, this, this);

        if (ApiConfig.D)
            Log.e(logTag, url + params.toString());

        lastRequest = url + params.keySet().toString();

        // One attempt with a 300000 ms (five-minute) timeout and no retries.
        request.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                0,
                0.0F));

        requestQueue.add(request);
    }


    @Override
    public void onResponse(String response) {
        try {
            String statuscode;

            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                JSONObject jsonObject = new JSONObject(response);
                statuscode = jsonObject.getString("statuscode");
                String status = jsonObject.getString("status");

                // On SUCCESS, the session's action becomes "login" with the new apiToken and the
                // device id already held by the session. The listener then gets the server's code
                // and message.
                if (statuscode.equals("SUCCESS")) {

                    String apiToken = jsonObject.getString("apiToken");
                    session.updateLoginOtpSession("login", apiToken, session.getDeviceId());

                    callback.onResult(statuscode, status);
                } else if (statuscode.equals("FAILED")) {
                    callback.onResult(statuscode, status);
                }
            } else {
                callback.onResult("ELSE", "Server not Responding!");
            }
        } catch (Exception e) {
            Logger.logException(new Exception(lastRequest + " " + e));
            // The exception's own text is passed to the listener as the message, unlike the other
            // handlers, which send a fixed text.
            callback.onResult("ERROR", e.toString());
            if (ApiConfig.D) Log.e(logTag, e.toString());
        }
        if (ApiConfig.D) Log.e(logTag, "Response  :: " + response);
    }


}
