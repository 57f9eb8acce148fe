/*
 * Puts a PaymentRequestFragment straight into the window's content view, with no layout of its
 * own.
 */
package com.sbjtelecom.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.fragment.PaymentRequestFragment;

/** Shows the user's payment requests. */
public class PaymentRequestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new PaymentRequestFragment())
                    .commit();
        }
    }
}
