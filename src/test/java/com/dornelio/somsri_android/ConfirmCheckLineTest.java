/*
 * Drives ConfirmCheckLineActivity from a fixed class of four students passed in CHECK_LINE_OBJECT.
 * Report mode is checked for the header counts, the bar widths, and which rows are listed with
 * which colours. Send mode is checked for posting the statuses to SchoolServer and opening the
 * completed screen.
 */
package com.dornelio.somsri_android;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.dornelio.somsri_android.activities.CompletedActivity;
import com.dornelio.somsri_android.activities.ConfirmCheckLineActivity;
import com.dornelio.somsri_android.apis.IStudentService;
import com.dornelio.somsri_android.apis.RestClient;
import com.dornelio.somsri_android.models.CheckLine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ConfirmCheckLineTest extends AppHost {
    /**
     * Four students, one with each status 3, 0, 1 and 2, with missing counts 0, 2, 0 and 1.
     */
    private static final String ROOM = "{\"class\":\"ม.1/1\",\"date\":\"2026-12-14\",\"round\":\"07:30\",\"morning\":["
            + "{\"student_code\":\"10001\",\"prefix\":\"ด.ช.\",\"first_name\":\"กิตติ\",\"last_name\":\"ศรีสุข\",\"status\":\"3\",\"missing\":0},"
            + "{\"student_code\":\"10002\",\"prefix\":\"ด.ญ.\",\"first_name\":\"ขวัญใจ\",\"last_name\":\"มีสุข\",\"status\":\"0\",\"missing\":2},"
            + "{\"student_code\":\"10003\",\"prefix\":\"ด.ช.\",\"first_name\":\"คมสัน\",\"last_name\":\"ทองดี\",\"status\":\"1\",\"missing\":0},"
            + "{\"student_code\":\"10004\",\"prefix\":\"ด.ช.\",\"first_name\":\"ต้นกล้า\",\"last_name\":\"ใบไม้\",\"status\":\"2\",\"missing\":1}]}";

    private ConfirmCheckLineActivity open(boolean report) {
        Intent intent = new Intent().putExtra("CHECK_LINE_OBJECT", ROOM).putExtra("MODE_REPORT", report);
        return Robolectric.buildActivity(ConfirmCheckLineActivity.class, intent).setup().get();
    }

    @Test
    public void reportModeShowsCountsBarsAndTheMissingLeaveAndPrivateStudents() {
        ConfirmCheckLineActivity detail = open(true);
        View screen = detail.getWindow().getDecorView();
        assertEquals(View.GONE, detail.findViewById(R.id.view_bottom).getVisibility());
        assertEquals("ข้อมูลการเข้าแถว ม.1/1", text(screen, R.id.txt_time_day));
        // Only status 3 counts as come and 0 as absent, while 1 and 2 both count as sick, which
        // gives 1, 1 and 2.
        assertEquals(List.of("1", "1", "2"), List.of(text(screen, R.id.txt_come), text(screen, R.id.txt_absent), text(screen, R.id.txt_get_sick)));
        assertTrue(text(screen, R.id.txt_date).contains("2026"));
        int come = detail.findViewById(R.id.view_1).getLayoutParams().width, sick = detail.findViewById(R.id.view_3).getLayoutParams().width;
        // The bar widths follow the counts, so sick, with 2, must come out wider than come, with
        // 1.
        assertTrue(come > 0 && sick > come);

        List<String> rows = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        // Only the three students not marked 3 are listed, in the class's order, and each status
        // text shows that student's missing count.
        for (View row : rows(detail.findViewById(R.id.rv_check_line))) {
            rows.add(text(row, R.id.full_name) + ": " + text(row, R.id.txt_status));
            colors.add(((ColorDrawable) row.findViewById(R.id.v_status).getBackground()).getColor());
        }
        assertEquals(List.of("ด.ญ. ขวัญใจ มีสุข: ขาดเข้าแถวแล้ว 2 ครั้ง", "ด.ช. คมสัน ทองดี: ขาดเข้าแถวแล้ว 0 ครั้ง",
                "ด.ช. ต้นกล้า ใบไม้: ขาดเข้าแถวแล้ว 1 ครั้ง"), rows);
        int missing = detail.getResources().getColor(R.color.colorMissing), sickColor = detail.getResources().getColor(R.color.colorSick);
        // Status 0 is painted colorMissing, and statuses 1 and 2 share colorSick.
        assertEquals(List.of(missing, sickColor, sickColor), colors);
    }

    @Test
    public void sendPostsTheCheckLineAndOpensTheCompletedScreen() throws Exception {
        // Logs in with 1234, so the send carries a token the server accepts.
        logIn("1234");
        ConfirmCheckLineActivity detail = open(false);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.view_bottom).getVisibility());
        detail.findViewById(R.id.btn_send_check_line).performClick();
        awaitStart();
        started(CompletedActivity.class);
        // Reads back from the server what it stored for the class's day. The first three rows must
        // hold the statuses that were sent.
        List<CheckLine> stored = RestClient.getInstance().create(IStudentService.class)
                .roll_calls("1234", "2026-12-14", "1").execute().body().get(0).getMorning();
        assertEquals(List.of("3", "0", "1"), List.of(stored.get(0).getStatus(), stored.get(1).getStatus(), stored.get(2).getStatus()));
    }

    @Test
    public void refusedSendIsToldAndTheDetailStays() throws Exception {
        // The server refuses the token 0000, so the send ends with the server_error toast and no
        // screen starts.
        logIn("0000");
        ConfirmCheckLineActivity detail = open(false);
        detail.findViewById(R.id.btn_send_check_line).performClick();
        settle();
        assertEquals(detail.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void backCloses() {
        ConfirmCheckLineActivity detail = open(true);
        // img_back finishes the activity.
        detail.findViewById(R.id.img_back).performClick();
        assertTrue(detail.isFinishing());
    }
}
