/*
 * Tests ReportByDayActivity against the server after logging in with 1234 and posting today's
 * check lines for two rooms. open() sends those statuses, builds the activity and settles, so each
 * test starts from the same rows: ม.1/1, ม.1/2 and ม.2/1, in that order. Rows are compared through
 * the string countRows builds, where each row gives its label and three counts as
 * come/absent/sick, ended by a semicolon. Other tests swap the token, stop the server, pick
 * another day or leave during the load to reach the failure paths.
 */
package com.dornelio.somsri_android;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dornelio.somsri_android.activities.ConfirmCheckLineActivity;
import com.dornelio.somsri_android.activities.ReportByDayActivity;
import com.dornelio.somsri_android.models.ResponseClass;
import com.dornelio.somsri_android.utils.SharedPrefUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportByDayTest extends AppHost {
    private ReportByDayActivity open() throws Exception {
        logIn("1234");
        // ม.1/1 gets one student each with status 3, 0 and 1, so it reads 1/1/1. ม.1/2 gets
        // statuses 3 and 5, which both count as come, giving 2/0/0. ม.2/1 gets nothing and reads
        // 0/0/0.
        send("ม.1/1", today(), "[{\"student_code\":\"10001\",\"status\":\"3\"},{\"student_code\":\"10002\",\"status\":\"0\"},{\"student_code\":\"10003\",\"status\":\"1\"}]");
        send("ม.1/2", today(), "[{\"student_code\":\"10101\",\"status\":\"3\"},{\"student_code\":\"10102\",\"status\":\"5\"}]");
        ReportByDayActivity report = Robolectric.buildActivity(ReportByDayActivity.class).setup().get();
        // Settling after setup lets the report request complete before any test reads the list.
        settle();
        return report;
    }

    @Test
    public void todaysReportHasOneRowPerClassWithItsCountsAndBars() throws Exception {
        ReportByDayActivity report = open();
        assertEquals("ข้อมูลการเข้าแถว ม.1/1 1/1/1;ข้อมูลการเข้าแถว ม.1/2 2/0/0;ข้อมูลการเข้าแถว ม.2/1 0/0/0;", countRows(report.findViewById(R.id.rv_report_by_day)));
        // Row 1 is ม.1/2 with 2/0/0. Its first bar must have a positive width and its second a
        // width of exactly zero, matching a nonzero first count and a zero second count.
        View row = rows(report.findViewById(R.id.rv_report_by_day)).get(1);
        assertTrue(row.findViewById(R.id.view_1).getLayoutParams().width > 0);
        assertEquals(0, row.findViewById(R.id.view_2).getLayoutParams().width);
    }

    @Test
    public void choosingOneClassShowsItsRow() throws Exception {
        ReportByDayActivity report = open();
        report.findViewById(R.id.select_class).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 2 of the dialog's list must be ม.1/2 for the class label check below to hold.
        // The positive button then applies that choice.
        dialog.getListView().performItemClick(null, 2, 2);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("ม.1/2", text(report.getWindow().getDecorView(), R.id.txt_class));
        // With one class chosen, the list holds a single row, labelled with the morning string
        // instead of the class name.
        assertEquals(report.getString(R.string.morning) + " 2/0/0;", countRows(report.findViewById(R.id.rv_report_by_day)));
    }

    @Test
    public void cancellingTheClassChoiceKeepsEachRowOnItsClass() throws Exception {
        ReportByDayActivity report = open();
        report.findViewById(R.id.select_class).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 2, 2);
        // The dialog is cancelled after an item was clicked, so the pending choice is dropped. Row
        // 1 must then still open ม.1/2.
        dialog.cancel();
        shadowOf(getMainLooper()).idle();
        rows(report.findViewById(R.id.rv_report_by_day)).get(1).findViewById(R.id.lv_dec).performClick();
        ResponseClass room = new Gson().fromJson(started(ConfirmCheckLineActivity.class).getStringExtra("CHECK_LINE_OBJECT"), ResponseClass.class);
        assertEquals("ม.1/2", room.getsClass());
    }

    @Test
    public void refusedReportIsToldAndTheClassChoiceWaitsForIt() throws Exception {
        logIn("1234");
        // Overwriting the saved token after login makes the report request carry 0000 instead of
        // the PIN that logged in, and the server is expected to refuse it.
        SharedPrefUtils.getInstance().saveToken("0000");
        ReportByDayActivity report = Robolectric.buildActivity(ReportByDayActivity.class).setup().get();
        settle();
        assertEquals(report.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        // The click has no assertion: the test passes as long as opening the class choice after a
        // refused load throws nothing.
        report.findViewById(R.id.select_class).performClick();
    }

    @Test
    public void failedLoadOfAnotherDayIsTold() throws Exception {
        ReportByDayActivity report = open();
        // The server is stopped only after today's report has loaded, so only the second load, for
        // yesterday, fails.
        server.stop();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        pickDay(report, day);
        assertEquals(report.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingWhileTheReportLoadsIsSafe() throws Exception {
        logIn("1234");
        leaveWhileLoading(Robolectric.buildActivity(ReportByDayActivity.class));
        // No toast may appear when the activity is left before its report arrives.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherDayIsLoaded() throws Exception {
        ReportByDayActivity report = open();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        pickDay(report, day);
        // Yesterday has no posted statuses, so every room reads 0/0/0 while the rows keep their
        // order.
        assertEquals("ข้อมูลการเข้าแถว ม.1/1 0/0/0;ข้อมูลการเข้าแถว ม.1/2 0/0/0;ข้อมูลการเข้าแถว ม.2/1 0/0/0;", countRows(report.findViewById(R.id.rv_report_by_day)));
    }

    @Test
    public void rowDetailOpensTheClassInReportMode() throws Exception {
        ReportByDayActivity report = open();
        rows(report.findViewById(R.id.rv_report_by_day)).get(1).findViewById(R.id.lv_dec).performClick();
        // The detail screen gets the row's ResponseClass as JSON under CHECK_LINE_OBJECT, with
        // MODE_REPORT set. Its morning list keeps the room's students in the room's order.
        Intent detail = started(ConfirmCheckLineActivity.class);
        assertTrue(detail.getBooleanExtra("MODE_REPORT", false));
        ResponseClass room = new Gson().fromJson(detail.getStringExtra("CHECK_LINE_OBJECT"), ResponseClass.class);
        assertEquals("ม.1/2", room.getsClass());
        assertEquals(List.of("10101", "10102"), List.of(room.getMorning().get(0).getCode(), room.getMorning().get(1).getCode()));
    }
}
