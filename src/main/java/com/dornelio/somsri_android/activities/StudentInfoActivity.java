/*
 * Hosts StudentInfoFragment, which does the work of the screen. The add runs only without saved
 * state, since a recreated activity already gets the fragment back from the fragment manager.
 */
package com.dornelio.somsri_android.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dornelio.somsri_android.fragments.StudentInfoFragment;

/**
 * One student's month; the student comes in the STUDENT_CODE extra.
 */
public class StudentInfoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StudentInfoFragment()).commit();
        }
    }
}
