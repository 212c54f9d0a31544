/*
 * Puts CheckLineFragment in the content view only on a fresh start, so a recreated activity keeps
 * its restored fragment instead of stacking a second one. The getters read the launch intent's
 * extras: a missing id reads as 0, and a missing name or round reads as null.
 */
package com.dornelio.somsri_android.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dornelio.somsri_android.fragments.CheckLineFragment;

/**
 * The morning check line of one classroom, with the id, name and round extras that TimePickActivity puts.
 */
public class CheckLineActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CheckLineFragment()).commit();
        }
    }

    public int getId() {
        return getIntent().getIntExtra("id", 0);
    }

    public String getName() {
        return getIntent().getStringExtra("name");
    }

    public String getRound() {
        return getIntent().getStringExtra("round");
    }
}
