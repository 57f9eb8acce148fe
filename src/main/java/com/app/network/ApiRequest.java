/*
 * Wraps one form POST for Volley: the map given at construction becomes the request body through
 * getParams, the reply bytes are read as text on Volley's worker thread, and that text goes to the
 * listener when Volley delivers it.
 */
package com.app.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** A POST of a parameter map whose reply body is handed back as a String. */
public class ApiRequest extends Request<String> {
    private final Map<String, String> params;
    private final Response.Listener<String> listener;

    public ApiRequest(String url, Map<String, String> params, Response.Listener<String> listener,
                      Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The body is always decoded as UTF-8, whatever charset the reply headers name.
        String body = new String(response.data, StandardCharsets.UTF_8);
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
