/*
 * Hosts ReportClassroomDetailFragment over the whole screen and adds it only on a fresh start.
 * After recreation the fragment manager restores the existing fragment, so a second add would lay
 * two copies on top of each other.
 */
package com.dornelio.somsri_android.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dornelio.somsri_android.fragments.ReportClassroomDetailFragment;

/**
 * One class's check line in detail; the class comes in the CHECK_LINE_OBJECT extra, MODE_REPORT hides the send bar.
 */
public class ConfirmCheckLineActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ReportClassroomDetailFragment()).commit();
        }
    }
}
