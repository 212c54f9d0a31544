/*
 * Parses small JSON documents with Gson into the report models and checks the counts they derive
 * from status codes, with no Android runtime involved.
 */
package com.dornelio.somsri_android;

import com.dornelio.somsri_android.models.CheckLine;
import com.dornelio.somsri_android.models.Constants.CheckLineTime;
import com.dornelio.somsri_android.models.ResponseClass;
import com.dornelio.somsri_android.models.ResponseStudentCheckLineMonth;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The status groups the reports count: come, absent (missing) and sick (leave, private). */
public class ReportRulesTest {
    /**
     * Seven entries, one per status, so the groups cover only six of them: three come, one absent
     * and two sick.
     */
    private static final String STATUSES = "[{\"status\":\"3\"},{\"status\":\"0\"},{\"status\":\"1\"},{\"status\":\"4\"},"
            + "{\"status\":\"2\"},{\"status\":\"5\"},{\"status\":\"\"}]";

    @Test
    public void classCountsComeAbsentAndSickAndListsTheMissing() {
        ResponseClass room = new Gson().fromJson("{\"morning\":" + STATUSES + "}", ResponseClass.class);
        assertEquals(3, room.getComeCount(CheckLineTime.MORNING));
        assertEquals(1, room.getAbsentCount(CheckLineTime.MORNING));
        assertEquals(2, room.getSickCount(CheckLineTime.MORNING));
        List<String> missing = new ArrayList<>();
        for (CheckLine student : room.getCheckLineMissing()) missing.add(student.getStatus());
        // The missing list gathers the absent and sick entries together: three of the seven, with
        // statuses 0, 1 and 2.
        assertEquals(List.of("0", "1", "2"), missing);
    }

    @Test
    public void studentMonthCountsMorningAndAfternoonApart() {
        ResponseStudentCheckLineMonth month = new Gson().fromJson(
                "{\"morning\":" + STATUSES + ",\"afternoon\":[{\"status\":\"0\"},{\"status\":\"0\"}]}", ResponseStudentCheckLineMonth.class);
        assertEquals(3, month.getComeCount(CheckLineTime.MORNING));
        assertEquals(2, month.getSickCount(CheckLineTime.MORNING));
        // Afternoon counts come only from the afternoon array. Its two status-0 entries are
        // absent, and none of the morning's come entries count toward it.
        assertEquals(2, month.getAbsentCount(CheckLineTime.AFTERNOON));
        assertEquals(0, month.getComeCount(CheckLineTime.AFTERNOON));
    }
}
