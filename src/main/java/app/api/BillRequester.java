/*
 * Fetches an account's bill. request stores the listener and submits. onResponse parses the reply
 * as a JSON array of bills into the shared AppConfig.billItems, then reports the first bill's
 * status.
 */
package app.api;

import android.content.Context;

import com.app.network.PortalClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import app.config.AppConfig;
import app.listener.ResponseListener;
import app.model.BillItem;
import app.logging.core.Logger;

/** Looks up an account's bill into AppConfig.billItems; answers "BILL" with the bill's status ("true"/"false"), or "ERROR". */
public class BillRequester extends PortalClient {
    public static BillRequester instance;

    public BillRequester(Context context) {
        super(context);
    }

    public static BillRequester getInstance(Context context) {
        if (instance == null) {
            instance = new BillRequester(context);
        }
        return instance;
    }

    public void request(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        submit(url, params);
    }

    @Override
    public void onResponse(String response) {
        try {
            // The shared list is replaced before the callback runs, so the listener can read the
            // bill details from AppConfig.billItems.
            AppConfig.billItems = new ArrayList<>(Arrays.asList(new Gson().fromJson(response, BillItem[].class)));
            // Only the first bill's status is reported. An empty array makes get(0) throw, which
            // the catch below handles, after billItems has already been set to the empty list.
            callback.onResult("BILL", AppConfig.billItems.get(0).getStatus());
        } catch (Exception e) {
            Logger.logException(new Exception(lastRequest + " " + response));
            onError(e.toString());
        }
    }
}
