/*
 * Loads portal data in a fixed order before building the signed-in layout. onCreate sends the
 * settings request, the first reply sends the operators request with the same parameter map, and a
 * later reply adds Home, the recharge tabs and a role-based menu to three containers. Only
 * operatorsAsked tracks this order, and it is not saved, so a recreated activity starts again from
 * the settings request.
 */
package com.sbjtelecom.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sbjtelecom.R;

import java.util.HashMap;
import java.util.Map;

import app.api.OperatorRequest;
import app.api.SettingsRequest;
import app.config.ApiConfig;
import app.listener.ResponseListener;
import app.session.UserSession;
import app.ui.fragment.DealerMenuFragment;
import app.ui.fragment.HomeFragment;
import app.ui.fragment.MDealerTabFragment;
import app.ui.fragment.MemberMenuFragment;
import app.ui.fragment.MoreFragment;
import app.ui.fragment.RechargeTabsFragment;
import app.ui.fragment.SDealerTabFragment;

/** Hosts the signed-in screens once the portal's settings and operators are loaded; asks for the contacts at start. */
public class MainActivity extends AppCompatActivity implements ResponseListener {
    private final Map<String, String> params = new HashMap<>();
    private boolean operatorsAsked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The permission is asked for only on first creation and only while it is not granted, so
        // a rotation does not prompt again; the request code is 1.
        if (savedInstanceState == null && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }
        params.put(ApiConfig.apitokenparam, new UserSession(this).getApiToken());
        SettingsRequest.getInstance(this).sendRequest(this, ApiConfig.getsettingsMethod, params);
    }

    /** The settings' reply asks for the operators; the operators' reply shows the screens, unless restored ones are there. */
    @Override
    public void onResult(String type, String message) {
        // Any type counts, ERROR included, so a failed settings request still moves on to the
        // operators.
        if (!operatorsAsked) {
            operatorsAsked = true;
            OperatorRequest.getInstance(this).sendRequest(this, ApiConfig.operatorsMethod, params);
        } else if (!isFinishing() && getSupportFragmentManager().findFragmentById(R.id.main_home) == null) {
            String role = new UserSession(this).getRole();
            // A role that matches none of the first four labels gets SDealerTabFragment.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_home, new HomeFragment())
                    .add(R.id.main_tabs, new RechargeTabsFragment())
                    .add(R.id.main_menu, role.equals(ApiConfig.userlabel) ? new MoreFragment()
                            : role.equals(ApiConfig.vendorlabel) ? new MemberMenuFragment()
                            : role.equals(ApiConfig.dealerlabel) ? new DealerMenuFragment()
                            : role.equals(ApiConfig.mdealerlabel) ? new MDealerTabFragment() : new SDealerTabFragment())
                    .commitAllowingStateLoss();
        }
    }
}
