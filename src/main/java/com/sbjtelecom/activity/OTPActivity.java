/*
 * Sends the typed one-time code together with the user name saved in the session, and moves to the
 * main screen only on SUCCESS. Each tap sends a new request, and any other reply keeps this screen
 * open with a warning showing its message.
 */
package com.sbjtelecom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.sbjtelecom.R;

import java.util.HashMap;
import java.util.Map;

import app.api.LoginRequest;
import app.config.ApiConfig;
import app.listener.ResponseListener;
import app.session.UserSession;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Checks the one-time code of the user who signed in through LoginRequest. */
public class OTPActivity extends AppCompatActivity implements ResponseListener {
    private EditText code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        code = findViewById(R.id.otp_code);
        findViewById(R.id.otp_button).setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            // The user id comes from the session, not from a field, so the LOGINOTP sign-in must
            // already have saved it.
            params.put(ApiConfig.uidparam, new UserSession(this).getUserName());
            params.put(ApiConfig.otpparam, code.getText().toString().trim());
            LoginRequest.getInstance(this).sendRequest(this, ApiConfig.LoginOTPMethod, params);
        });
    }

    @Override
    public void onResult(String type, String message) {
        if (type.equals("SUCCESS")) {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing keeps Back from returning to the code form.
            finish();
        } else {
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            dialog.setTitleText(getString(R.string.oops));
            dialog.setContentText(message);
            dialog.show();
        }
    }
}
