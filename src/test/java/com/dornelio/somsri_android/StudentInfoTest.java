/*
 * Tests StudentInfoActivity, which shows one student's month of check lines for the code given as
 * the STUDENT_CODE extra. open() posts statuses for student 10002 of ม.1/1 on the 1st and 2nd of
 * this month and on the 1st of last month. The per-row counts then show which month was loaded.
 */
package com.dornelio.somsri_android;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dornelio.somsri_android.activities.StudentInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StudentInfoTest extends AppHost {
    private StudentInfoActivity open() throws Exception {
        logIn("1234");
        // The first eight characters of today() are its year and month prefix, the same slice the
        // server matches in info(). Appending 01 and 02 therefore gives two days of this month.
        String month = today().substring(0, 8);
        send("ม.1/1", month + "01", "[{\"student_code\":\"10002\",\"status\":\"0\"}]");
        send("ม.1/1", month + "02", "[{\"student_code\":\"10002\",\"status\":\"1\"}]");
        Calendar last = Calendar.getInstance();
        last.set(Calendar.DAY_OF_MONTH, 1);
        // last is the 1st of the previous month, so its status 3 must not appear in this month's
        // counts.
        last.add(Calendar.MONTH, -1);
        send("ม.1/1", date(last), "[{\"student_code\":\"10002\",\"status\":\"3\"}]");
        StudentInfoActivity info = Robolectric.buildActivity(StudentInfoActivity.class,
                new Intent().putExtra("STUDENT_CODE", "10002")).setup().get();
        settle();
        return info;
    }

    @Test
    public void showsTheStudentsMonth() throws Exception {
        StudentInfoActivity info = open();
        assertEquals("ด.ญ. ขวัญใจ มีสุข", text(info.getWindow().getDecorView(), R.id.txt_full_name));
        assertEquals(Calendar.getInstance().getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()),
                text(info.getWindow().getDecorView(), R.id.txt_month));
        // This month's morning has status 0 (absent) and status 1 (sick), so it reads 0/1/1. The
        // evening row stays 0/0/0 because the server returns no afternoon entries.
        assertEquals("ช่วงเช้า 0/1/1;ช่วงเย็น 0/0/0;", countRows(info.findViewById(R.id.rv_student_info)));
    }

    @Test
    public void monthPickerHidesTheDayAndLoadsAnotherMonth() throws Exception {
        StudentInfoActivity info = open();
        info.findViewById(R.id.select_month).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The DatePicker's day spinner has no id of the app, so it is looked up by the platform's
        // own id, "day".
        View day = picker.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
        assertEquals(View.GONE, day.getVisibility());

        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        // Moving the picker to last month and confirming loads that month, whose only entry is
        // status 3, giving 1/0/0.
        picker.updateDate(last.get(Calendar.YEAR), last.get(Calendar.MONTH), 1);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("ช่วงเช้า 1/0/0;ช่วงเย็น 0/0/0;", countRows(info.findViewById(R.id.rv_student_info)));
    }

    @Test
    public void unknownStudentLeavesTheMonthEmpty() throws Exception {
        logIn("1234");
        StudentInfoActivity info = Robolectric.buildActivity(StudentInfoActivity.class,
                new Intent().putExtra("STUDENT_CODE", "99999")).setup().get();
        settle();
        // A code that no room holds gets an empty list from the server, and the activity then sets
        // no adapter at all.
        assertNull(((RecyclerView) info.findViewById(R.id.rv_student_info)).getAdapter());
    }

    @Test
    public void menuIconCloses() throws Exception {
        StudentInfoActivity info = open();
        info.findViewById(R.id.im_menu).performClick();
        assertTrue(info.isFinishing());
    }
}
