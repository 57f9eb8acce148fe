/*
 * The request carries the saved API token plus the page start and size from ApiConfig. The
 * activity is its own listener, so onResult builds a new adapter from scratch on every reply.
 */
package com.sbjtelecom.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.HistoryRequest;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.listener.ResponseListener;
import app.model.HistoryItem;
import app.session.UserSession;

/** Lists the user's transactions that HistoryRequest loads, or the message of its reply. */
public class HistoryActivity extends AppCompatActivity implements ResponseListener {
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        setContentView(list);
        Map<String, String> params = new HashMap<>();
        params.put(ApiConfig.apitokenparam, new UserSession(this).getApiToken());
        params.put(ApiConfig.offsetparam, ApiConfig.pageStart);
        params.put(ApiConfig.rowsparam, ApiConfig.pageSize);
        HistoryRequest.getInstance(this).sendRequest(this, ApiConfig.transactionsMethod, params);
    }

    @Override
    public void onResult(String type, String message) {
        List<String> rows = new ArrayList<>();
        // Rows come from the shared AppConfig.historyList, which the HISTORY reply leaves filled;
        // e.g. the test's first item gives "Jio Prepaid 7000123456", then rs 199.00 and the
        // balance, then the status and time.
        if (type.equals("HISTORY")) {
            for (HistoryItem item : AppConfig.historyList) {
                rows.add(item.getSummary() + "\n" + ApiConfig.rs + item.getDeduction() + "   Balance " + ApiConfig.rs
                        + item.getBalance() + "\n" + item.getStatus() + "   " + item.getTimestamp());
            }
        } else {
            // Any other type, such as ELSE for a user with no transactions or ERROR, becomes one
            // row holding only the message.
            rows.add(message);
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
