/*
 * Launch screen that signs the user in and then moves on according to the reply's type. A saved
 * session whose login flag reads "login" refills the fields with the saved name and password and
 * calls signIn at once, so a returning user skips the form; after a LOGINOTP reply the flag stays
 * "logout" until the code is checked.
 */
package com.sbjtelecom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.sbjtelecom.R;

import java.util.HashMap;
import java.util.Map;

import app.api.AuthRequest;
import app.config.ApiConfig;
import app.listener.ResponseListener;
import app.session.UserSession;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The launcher: signs in through AuthRequest, at once with the stored credentials for a stored login. */
public class LoginActivity extends AppCompatActivity implements ResponseListener {
    private EditText uid, pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        uid = findViewById(R.id.login_uid);
        pwd = findViewById(R.id.login_pwd);
        findViewById(R.id.login_button).setOnClickListener(v -> signIn());
        UserSession session = new UserSession(this);
        if (session.getUserLogin().equals("login")) {
            uid.setText(session.getUserName());
            pwd.setText(session.getUserPass());
            signIn();
        }
    }

    /** The parameters HomeFragment.fetchBalance sends. */
    private void signIn() {
        UserSession session = new UserSession(this);
        // The user id is trimmed, but the password is sent exactly as typed.
        String user = uid.getText().toString().trim(), pass = pwd.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put(ApiConfig.uidparam, user);
        params.put(ApiConfig.pwdparam, pass);
        params.put(ApiConfig.deviceidparam, session.getDeviceId());
        params.put(ApiConfig.regidparam, session.getRegId());
        params.put(ApiConfig.formatcode, ApiConfig.jsonparam);
        AuthRequest.getInstance(this).login(this, user, pass, true, ApiConfig.LoginMethod, params);
    }

    @Override
    public void onResult(String type, String message) {
        if (type.equals("SUCCESS") || type.equals("LOGINOTP")) {
            // SUCCESS opens the main screen and LOGINOTP opens the code screen; finish drops this
            // screen so Back does not return to the form.
            startActivity(new Intent(this, type.equals("SUCCESS") ? MainActivity.class : OTPActivity.class));
            finish();
        } else {
            // Any other type, e.g. FAILED with "Invalid user id or password" or ERROR with a
            // status text, is shown as a warning and the form stays open.
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            dialog.setTitleText(getString(R.string.oops));
            dialog.setContentText(message);
            dialog.show();
        }
    }
}
