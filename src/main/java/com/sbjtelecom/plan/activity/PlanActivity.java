package com.sbjtelecom.plan.activity;

import androidx.appcompat.app.AppCompatActivity;

public class PlanActivity extends AppCompatActivity {}
