package com.sbjtelecom.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Shows its title (the manifest's label). */
public class ViewBillActivity extends AppCompatActivity {
}
