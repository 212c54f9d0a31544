package com.dornelio.somsri_android;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dornelio.somsri_android.activities.StudentInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudentInfoTest extends AppHost {
    private StudentInfoActivity open() throws Exception {
        logIn("1234");
        String month = today().substring(0, 8);
        send("ม.1/1", month + "01", "[{\"student_code\":\"10002\",\"status\":\"0\"}]");
        send("ม.1/1", month + "02", "[{\"student_code\":\"10002\",\"status\":\"1\"}]");
        Calendar last = Calendar.getInstance();
        last.set(Calendar.DAY_OF_MONTH, 1);
        last.add(Calendar.MONTH, -1);
        send("ม.1/1", String.format(Locale.US, "%tF", last), "[{\"student_code\":\"10002\",\"status\":\"3\"}]");
        StudentInfoActivity info = Robolectric.buildActivity(StudentInfoActivity.class,
                new Intent().putExtra("STUDENT_CODE", "10002")).setup().get();
        settle();
        return info;
    }

    private static String rows(StudentInfoActivity info) {
        RecyclerView list = info.findViewById(R.id.rv_student_info);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.append(text(row, R.id.txt_time_day)).append(' ').append(text(row, R.id.txt_come)).append('/')
                    .append(text(row, R.id.txt_absent)).append('/').append(text(row, R.id.txt_get_sick)).append(';');
        }
        return rows.toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStudentsMonth() throws Exception {
        StudentInfoActivity info = open();
        assertEquals("ด.ญ. ขวัญใจ มีสุข", text(info.getWindow().getDecorView(), R.id.txt_full_name));
        assertEquals(Calendar.getInstance().getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()),
                text(info.getWindow().getDecorView(), R.id.txt_month));
        assertEquals("ช่วงเช้า 0/1/1;ช่วงเย็น 0/0/0;", rows(info));
    }

    @Test
    public void monthPickerHidesTheDayAndLoadsAnotherMonth() throws Exception {
        StudentInfoActivity info = open();
        info.findViewById(R.id.select_month).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        View day = picker.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
        assertEquals(View.GONE, day.getVisibility());

        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        picker.updateDate(last.get(Calendar.YEAR), last.get(Calendar.MONTH), 1);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        settle();
        assertEquals("ช่วงเช้า 1/0/0;ช่วงเย็น 0/0/0;", rows(info));
    }

    @Test
    public void menuIconCloses() throws Exception {
        StudentInfoActivity info = open();
        info.findViewById(R.id.im_menu).performClick();
        assertTrue(info.isFinishing());
    }
}
