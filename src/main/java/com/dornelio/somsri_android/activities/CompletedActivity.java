/*
 * Hosts CompletedFragment in the content view. The fragment is added only when there is no saved
 * state, so recreation, for example after a rotation, does not add a duplicate fragment.
 */
package com.dornelio.somsri_android.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dornelio.somsri_android.fragments.CompletedFragment;

/**
 * Shown once a check line is sent; the class comes in the CHECK_LINE_OBJECT extra.
 */
public class CompletedActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CompletedFragment()).commit();
        }
    }
}
