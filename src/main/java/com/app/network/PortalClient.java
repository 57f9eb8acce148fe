/*
 * Gives each request class one way to send a form POST through the shared queue and one way to
 * turn a failure into a message. A subclass calls submit, which enqueues an ApiRequest reporting
 * back to this object; the subclass supplies onResponse, while a failure is logged and mapped by
 * status code to a text passed to callback as an ERROR result.
 */
package com.app.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;
import java.util.Map;

import app.config.ApiConfig;
import app.listener.ResponseListener;
import app.logging.core.Logger;

/**
 * What the request classes of the screens share: a POST through the app's queue, with the
 * retry policy of the other request classes, and the text of a failed request.
 */
public abstract class PortalClient implements Response.Listener<String>, Response.ErrorListener {
    protected final RequestQueue requestQueue;
    protected String lastRequest = "blank";
    public ResponseListener callback;

    protected PortalClient(Context context) {
        requestQueue = RequestQueueProvider.getInstance(context).getRequestQueue();
    }

    protected void submit(String url, Map<String, String> params) {
        // Only the parameter names are kept, not their values, so the logged text carries no
        // password or token; e.g. "url[a, b]".
        lastRequest = url + params.keySet();
        ApiRequest request = new ApiRequest(url, params, this, this);
        // Timeout of 300000 ms (five minutes), zero retries and no backoff, so each request is
        // sent once.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 0.0F));
        requestQueue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.logException(new Exception(lastRequest + " " + error));
        // A failure with no reply, such as a timeout or no connection, has code 0 and falls to
        // Error501Text, as does every status not listed.
        int code = error.networkResponse != null ? error.networkResponse.statusCode : 0;
        if (code == HttpURLConnection.HTTP_NOT_FOUND) {
            onError(ApiConfig.Error404Text);
        } else if (code == HttpURLConnection.HTTP_INTERNAL_ERROR) {
            onError(ApiConfig.Error500Text);
        } else if (code == HttpURLConnection.HTTP_UNAVAILABLE) {
            onError(ApiConfig.Error503Text);
        } else if (code == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
            onError(ApiConfig.Error504Text);
        } else {
            onError(ApiConfig.Error501Text);
        }
    }

    /** Called with the text of a request that failed or whose reply could not be read. */
    protected void onError(String message) {
        callback.onResult("ERROR", message);
    }
}
