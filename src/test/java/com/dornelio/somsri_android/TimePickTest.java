/*
 * Tests TimePickActivity, which is opened with a room id and name as extras. Saving must pass both
 * on to CheckLineActivity, add the picked time as round, and finish the picker.
 */
package com.dornelio.somsri_android;

import android.app.Activity;
import android.content.Intent;
import android.widget.TimePicker;

import com.dornelio.somsri_android.activities.CheckLineActivity;
import com.dornelio.somsri_android.activities.MenuActivity;
import com.dornelio.somsri_android.activities.TimePickActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TimePickTest extends AppHost {
    private Activity open() {
        Intent intent = new Intent().putExtra("id", 1).putExtra("name", "ม.1/1");
        return Robolectric.buildActivity(TimePickActivity.class, intent).setup().get();
    }

    @Test
    public void saveOpensTheCheckLineWithTheRoundTime() {
        Activity picker = open();
        TimePicker time = picker.findViewById(R.id.time_p);
        time.setHour(9);
        time.setMinute(5);
        picker.findViewById(R.id.save_time_b).performClick();

        Intent checkLine = started(CheckLineActivity.class);
        assertEquals(1, checkLine.getIntExtra("id", 0));
        assertEquals("ม.1/1", checkLine.getStringExtra("name"));
        // Hour 9 and minute 5 become 09:05, so both fields are padded to two digits.
        assertEquals("09:05", checkLine.getStringExtra("round"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void menuIconOpensTheMenu() {
        open().findViewById(R.id.img_menu).performClick();
        started(MenuActivity.class);
    }
}
