/*
 * Holds one Volley queue for the whole process. The first getInstance call builds it from the
 * application context, so the queue never keeps an activity alive, and later calls ignore their
 * context and return the same object; synchronized stops two threads from building two queues.
 */
package com.app.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The app's one Volley queue. */
public class RequestQueueProvider {
    private static RequestQueueProvider instance;
    private final RequestQueue requestQueue;

    private RequestQueueProvider(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized RequestQueueProvider getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueProvider(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
