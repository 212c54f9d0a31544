/*
 * Shows SendToParentFragment as the whole content. The add is committed only on a fresh launch, so
 * restoring from saved state does not place a duplicate fragment.
 */
package com.dornelio.somsri_android.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dornelio.somsri_android.fragments.SendToParentFragment;

/**
 * A student's photo.
 */
public class SendToParentActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SendToParentFragment()).commit();
        }
    }
}
