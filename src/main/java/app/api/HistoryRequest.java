/*
 * Fetches a list of history records. sendRequest stores the listener and enqueues one request.
 * onResponse parses the JSON array reply into HistoryItem objects, publishes them as
 * AppConfig.historyList and reports "HISTORY", while onErrorResponse maps HTTP failures to
 * configured error texts. The shared instance holds a single listener, so each call replaces the
 * one before.
 */
package app.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.listener.ResponseListener;
import app.model.HistoryItem;
import com.app.network.ApiRequest;
import com.app.network.RequestQueueProvider;
import app.session.UserSession;
import app.logging.core.Logger;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String logTag = "r";
    public ResponseListener callback;
    public RequestQueue requestQueue;
    public static HistoryRequest instance;
    /**
     * Rebuilt on every reply. After a successful parse it is the same list object that
     * AppConfig.historyList points to.
     */
    public List<HistoryItem> records;
    public String lastRequest = "blank";


    public HistoryRequest(Context context) {
        requestQueue = RequestQueueProvider.getInstance(context).getRequestQueue();
    }

    public static HistoryRequest getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryRequest(context);
            UserSession session = new UserSession(context);
        }
        return instance;
    }

    /**
     * 404, 500, 503 and 504 get their own texts, and everything else, including no response
     * (status 0), gets Error501Text. A response with a null body skips the listener but is still
     * logged.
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


    /**
     * Leaves params unchanged. The request is sent once with a 300000 ms (five-minute) timeout and
     * no retries, and the result arrives through onResponse or onErrorResponse.
     */
    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;

        ApiRequest request = new ApiRequest(url, params, this, this);

        if (ApiConfig.D)
            Log.e(logTag, url + params.toString());

        // Stores the URL with parameter names only, for the exception log.
        lastRequest = url + params.keySet().toString();

        request.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                0,
                0.0F));

        requestQueue.add(request);
    }

    @Override
    public void onResponse(String response) {
        try {
            records = new ArrayList<>();
            // A body of "null", "" or "[]" means no records and yields "ELSE". Any other body must
            // be a JSON array of objects; a single object or plain text lands in the catch.
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    HistoryItem item = new HistoryItem();

                    // Every record must carry all eight keys. One missing key aborts the whole
                    // list, and no partial history is published.
                    item.setSummary(jsonObject.getString("summary"));
                    item.setDeduction(jsonObject.getString("deduction"));
                    item.setBalance(jsonObject.getString("balance"));
                    item.setStatus(jsonObject.getString("status"));
                    item.setTimestamp(jsonObject.getString("timestamp"));
                    item.setIsRefundRequest(jsonObject.getString("isrefundrequest"));
                    item.setIsRefundProcessed(jsonObject.getString("isrefundprocessed"));
                    item.setTranId(jsonObject.getString("tranid"));

                    records.add(item);
                }
                // Published before the listener runs so the callback can read the records from
                // AppConfig.historyList.
                AppConfig.historyList = records;
                callback.onResult("HISTORY", "History Load");
            } else {
                callback.onResult("ELSE", "No record found!");
            }

        } catch (Exception e) {
                callback.onResult("ERROR", "Something wrong happening!!");
                // Logs the raw response body, not the exception, together with the request
                // description.
                Logger.logException(new Exception(lastRequest + " " + response));
            if (ApiConfig.D)
                Log.e(logTag, e.toString());

        }
        if (ApiConfig.D) Log.e(logTag, "Response  :: " + response);
    }


}
