/*
 * Robolectric tests of the check line screen against SchoolServer. The tests read statuses
 * straight from the ResponseClass on AppController, whose morning rows the screen edits in place.
 * The check icon gives "3", and the first and second choices of the missing dialog give "0" and
 * "1". Sending is followed through to the intent that starts CompletedActivity.
 */
package com.dornelio.somsri_android;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dornelio.somsri_android.activities.CheckLineActivity;
import com.dornelio.somsri_android.activities.CompletedActivity;
import com.dornelio.somsri_android.activities.TimePickActivity;
import com.dornelio.somsri_android.models.CheckLine;
import com.dornelio.somsri_android.models.ResponseClass;
import com.dornelio.somsri_android.utils.SharedPrefUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CheckLineTest extends AppHost {
    /**
     * Logs in with PIN 1234. update adds CHECK_LINE_UPDATE, and settle waits for the class to
     * load, so the rows exist when this returns.
     */
    private CheckLineActivity open(int room, boolean update) throws Exception {
        logIn("1234");
        // The tests below expect room 1 to have three students, room 2 two, and room 3 none.
        Intent intent = new Intent().putExtra("id", room).putExtra("name", "ห้อง").putExtra("round", "07:45");
        if (update) intent.putExtra("CHECK_LINE_UPDATE", true);
        CheckLineActivity checkLine = Robolectric.buildActivity(CheckLineActivity.class, intent).setup().get();
        settle();
        return checkLine;
    }

    private static List<View> rowsOf(CheckLineActivity checkLine) {
        return rows(checkLine.findViewById(R.id.rv_check_line));
    }

    private static List<String> statuses(List<CheckLine> students) {
        List<String> statuses = new ArrayList<>();
        for (CheckLine student : students) statuses.add(student.getStatus());
        return statuses;
    }

    private static void chooseMissing(CheckLineActivity checkLine, int position, int choice) {
        // The list is laid out afresh on each call, so the row at position must fit on screen. The
        // missing icon opens a dialog with a list of choices.
        rowsOf(checkLine).get(position).findViewById(R.id.img_missing).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, choice, choice);
    }

    @Test
    public void todaysCheckLineIsMarkedAndSent() throws Exception {
        CheckLineActivity checkLine = open(1, false);
        ResponseClass room = AppController.getInstance().getmResponseclass();
        assertEquals(List.of("", "", ""), statuses(room.getMorning()));

        rowsOf(checkLine).get(0).findViewById(R.id.img_check).performClick();
        chooseMissing(checkLine, 1, 0);
        checkLine.findViewById(R.id.view_send_check_line).performClick();
        // With a row still unchecked, sending only shows the required toast and starts nothing.
        assertEquals(checkLine.getString(R.string.required), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        chooseMissing(checkLine, 2, 1);
        assertEquals(List.of("3", "0", "1"), statuses(room.getMorning()));
        checkLine.findViewById(R.id.view_send_check_line).performClick();
        // The send goes through the server, so the test waits for the start instead of reading it
        // at once.
        awaitStart();
        Intent completed = started(CompletedActivity.class);
        // The completed screen receives the class as JSON in CHECK_LINE_OBJECT, and the server
        // names room 1 ม.1/1.
        assertEquals("ม.1/1", new Gson().fromJson(completed.getStringExtra("CHECK_LINE_OBJECT"), ResponseClass.class).getsClass());

        // Reopening the same room on the same day loads what was sent. The student who was marked
        // "0" now has one miss on record.
        open(1, false);
        ResponseClass again = AppController.getInstance().getmResponseclass();
        assertEquals(List.of("3", "0", "1"), statuses(again.getMorning()));
        assertEquals(1, again.getMorning().get(1).getMissing());
    }

    @Test
    public void checkIconTogglesPresent() throws Exception {
        // A second tap on the check icon clears the status back to "". After a missing choice, a
        // tap sets "3" again instead of clearing.
        CheckLineActivity checkLine = open(1, false);
        CheckLine student = AppController.getInstance().getmResponseclass().getMorning().get(0);
        rowsOf(checkLine).get(0).findViewById(R.id.img_check).performClick();
        assertEquals("3", student.getStatus());
        rowsOf(checkLine).get(0).findViewById(R.id.img_check).performClick();
        assertEquals("", student.getStatus());
        chooseMissing(checkLine, 0, 0);
        rowsOf(checkLine).get(0).findViewById(R.id.img_check).performClick();
        assertEquals("3", student.getStatus());
    }

    @Test
    public void checkAllMarksEveryonePresent() throws Exception {
        CheckLineActivity checkLine = open(2, false);
        checkLine.findViewById(R.id.img_check_all).performClick();
        assertEquals(List.of("3", "3"), statuses(AppController.getInstance().getmResponseclass().getMorning()));
    }

    @Test
    public void roomWithoutStudentsIsToldAndHasNothingToSend() throws Exception {
        CheckLineActivity checkLine = open(3, false);
        // An empty room is announced with the no_student toast. Check all and send then do
        // nothing, so no activity starts.
        assertEquals(checkLine.getString(R.string.no_student), ShadowToast.getTextOfLatestToast());
        checkLine.findViewById(R.id.img_check_all).performClick();
        checkLine.findViewById(R.id.view_send_check_line).performClick();
        assertNull(nextStarted());
    }

    @Test
    public void refusedLoadIsTold() throws Exception {
        // The server refuses the token 0000, which the load sends, so the load is refused and the
        // server_error toast appears. This intent has no name or round.
        logIn("0000");
        CheckLineActivity checkLine = Robolectric.buildActivity(CheckLineActivity.class, new Intent().putExtra("id", 1)).setup().get();
        settle();
        assertEquals(checkLine.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedSendIsToldAndTheCheckLineStays() throws Exception {
        CheckLineActivity checkLine = open(2, false);
        checkLine.findViewById(R.id.img_check_all).performClick();
        // Changing the saved token after the load means that only the send is refused, so no
        // activity starts.
        SharedPrefUtils.getInstance().saveToken("0000");
        checkLine.findViewById(R.id.view_send_check_line).performClick();
        settle();
        assertEquals(checkLine.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void editGoesBackToTheTimePicker() throws Exception {
        CheckLineActivity checkLine = open(1, false);
        // Edit starts TimePickActivity with the same room id and finishes this screen.
        checkLine.findViewById(R.id.btn_edit).performClick();
        Intent timePick = started(TimePickActivity.class);
        assertEquals(1, timePick.getIntExtra("id", 0));
        assertTrue(checkLine.isFinishing());
    }

    @Test
    public void anotherDayIsLoadedEditedAndSent() throws Exception {
        // Three days back, so the picked day differs from today.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -3);
        String date = date(day);
        logIn("1234");
        // Posts room ม.1/2's check line for that day first, with 10101 as "1" and 10102 as "3", so
        // the screen has something to load.
        send("ม.1/2", date, "[{\"student_code\":\"10101\",\"status\":\"1\"},{\"student_code\":\"10102\",\"status\":\"3\"}]");

        CheckLineActivity checkLine = open(2, true);
        // In update mode the top control bar is hidden.
        assertEquals(View.GONE, checkLine.findViewById(R.id.v_top_control).getVisibility());
        pickDay(checkLine, day);

        RecyclerView list = checkLine.findViewById(R.id.rv_check_line);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 changes from "3" to "0" through the dialog, while row 0 keeps the "1" it loaded.
        chooseMissing(checkLine, 1, 0);
        checkLine.findViewById(R.id.view_send_check_line).performClick();
        awaitStart();
        ResponseClass sent = new Gson().fromJson(started(CompletedActivity.class).getStringExtra("CHECK_LINE_OBJECT"), ResponseClass.class);
        // The sent class carries the picked date, not today's date, along with the edited statuses
        // in row order.
        assertEquals(date, sent.getDate());
        assertEquals(List.of("1", "0"), statuses(sent.getMorning()));
    }
}
