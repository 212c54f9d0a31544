/*
 * Opens CompletedActivity with a small class JSON in CHECK_LINE_OBJECT, in the form the check line
 * screen passes it, and checks what both buttons do.
 */
package com.dornelio.somsri_android;

import android.content.Intent;
import android.widget.TextView;

import com.dornelio.somsri_android.activities.CompletedActivity;
import com.dornelio.somsri_android.activities.SelectRoomActivity;
import com.dornelio.somsri_android.utils.SharedPrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CompletedTest extends AppHost {
    private CompletedActivity open() {
        Intent intent = new Intent().putExtra("CHECK_LINE_OBJECT", "{\"class\":\"ม.1/2\",\"date\":\"2026-12-01\"}");
        return Robolectric.buildActivity(CompletedActivity.class, intent).setup().get();
    }

    @Test
    public void messageNamesTheSentClassAndCloseReturns() {
        CompletedActivity completed = open();
        // The message is send_student_completed, formatted with the name taken from the JSON's
        // class key.
        assertEquals(completed.getString(R.string.send_student_completed, "ม.1/2"),
                ((TextView) completed.findViewById(R.id.txt_message)).getText().toString());
        completed.findViewById(R.id.btn_close).performClick();
        assertTrue(completed.isFinishing());
    }

    @Test
    public void secondButtonSavesTheReportMenuAndOpensRoomSelection() {
        // btn_close2 stores MENU_REPORT as the current menu through SharedPrefUtils and starts
        // SelectRoomActivity. started fails the test if another activity comes next.
        open().findViewById(R.id.btn_close2).performClick();
        assertEquals("MENU_REPORT", SharedPrefUtils.getInstance().getCurrentMenu());
        started(SelectRoomActivity.class);
    }
}
