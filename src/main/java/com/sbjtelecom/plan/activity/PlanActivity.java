/*
 * Builds a plan lookup URL from a template saved in the session, fetches it, and lists each plan
 * as its amount and description. Tapping a row passes that amount, with the operator code and
 * name, to a listener held in ApiConfig, then closes the screen. For one reply, amounts is filled
 * in step with the rows, so a row's position is the index of its amount.
 */
package com.sbjtelecom.plan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sbjtelecom.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.config.ApiConfig;
import app.listener.ResponseListener;
import app.session.UserSession;
import app.ui.plan.request.PlanRequest;

/**
 * Lists the plans of the number and operator a recharge screen sent (Prepaid: simple or R-offer
 * plans of the operator code; DTH: the plans of the operator's plan code) and hands the picked
 * amount to that screen's callback.
 */
public class PlanActivity extends AppCompatActivity implements ResponseListener {
    private final List<String> amounts = new ArrayList<>();
    private ListView planList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);
        UserSession session = new UserSession(this);
        Intent intent = getIntent();
        boolean dth = ApiConfig.DTHLABEL.equals(intent.getStringExtra(ApiConfig.typecode1));
        String code = intent.getStringExtra(ApiConfig.opcodekey);
        String name = intent.getStringExtra(ApiConfig.opnamekey);
        // DTH takes precedence over the R-offer extra; a prepaid screen whose rofferlabel extra is
        // not lblroffer gets the simple template.
        String template = dth ? session.getUrlDth()
                : ApiConfig.lblroffer.equals(intent.getStringExtra(ApiConfig.rofferlabel)) ? session.getUrlRoffer() : session.getUrlSimple();
        // String.replace swaps every literal occurrence of each placeholder. The number is
        // URI-encoded, e.g. "+91 70001" becomes "%2B91%2070001", and the operator slot takes the
        // name for DTH but the code for prepaid.
        String url = ApiConfig.urlmobileweb + template.replace(ApiConfig.tokencode, session.getApiToken())
                .replace(ApiConfig.apicircleinputcode, Uri.encode(intent.getStringExtra(ApiConfig.inputnumber)))
                .replace(ApiConfig.operatorcode, dth ? name : code)
                .replace(ApiConfig.circlecode, session.getMplanCircle());
        planList = findViewById(R.id.plan_list);
        planList.setOnItemClickListener((parent, view, position, id) -> {
            (dth ? ApiConfig.plansrefreshlistener : ApiConfig.rechargelistener).onRechargeAmount(amounts.get(position), code, name);
            finish();
        });
        PlanRequest.getInstance(this).fetch(this, url);
    }

    @Override
    public void onResult(String type, String message) {
        try {
            if (type.equals("PLANS")) {
                JSONArray records = new JSONArray(message);
                List<String> rows = new ArrayList<>();
                for (int i = 0; i < records.length(); i++) {
                    // A record that lacks rs or desc throws JSONException partway through the
                    // loop, leaving the earlier amounts added and no adapter set.
                    amounts.add(records.getJSONObject(i).getString("rs"));
                    rows.add(ApiConfig.rs + amounts.get(i) + "\n" + records.getJSONObject(i).getString("desc"));
                }
                planList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
            } else {
                ((TextView) findViewById(R.id.plan_message)).setText(message);
            }
        } catch (JSONException e) {
            // The parse failure is reported through the non-PLANS branch, which cannot throw, so
            // this recursion stops after one call.
            onResult("ERROR", e.toString());
        }
    }
}
