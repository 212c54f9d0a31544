/*
 * Tests SelectRoomActivity, which lists the logged-in teacher's classrooms in a GridView. open()
 * logs in with the given PIN, builds the activity and settles, so the PIN decides the outcome.
 * With 1234 the grid holds two rooms, with 9999 there are none, and with 0000 the list is refused
 * with the server error toast.
 */
package com.dornelio.somsri_android;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.dornelio.somsri_android.activities.MenuActivity;
import com.dornelio.somsri_android.activities.SelectRoomActivity;
import com.dornelio.somsri_android.activities.TimePickActivity;
import com.dornelio.somsri_android.models.ClassRoom;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SelectRoomTest extends AppHost {
    private SelectRoomActivity open(String pin) throws Exception {
        logIn(pin);
        SelectRoomActivity rooms = Robolectric.buildActivity(SelectRoomActivity.class).setup().get();
        settle();
        return rooms;
    }

    @Test
    public void gridShowsTheTeachersRoomsAndATapOpensTheTimePicker() throws Exception {
        GridView grid = open("1234").findViewById(R.id.gridview);
        ListAdapter rooms = grid.getAdapter();
        assertEquals(2, rooms.getCount());
        assertEquals("ม.1/1", ((ClassRoom) rooms.getItem(0)).getName());
        assertEquals("ม.1/2", ((ClassRoom) rooms.getItem(1)).getName());

        // performItemClick needs the item's view, position and id. Position 1 is ม.1/2, whose id 2
        // and name go to TimePickActivity as extras.
        grid.performItemClick(rooms.getView(1, null, grid), 1, rooms.getItemId(1));
        Intent timePick = started(TimePickActivity.class);
        assertEquals(2, timePick.getIntExtra("id", 0));
        assertEquals("ม.1/2", timePick.getStringExtra("name"));
    }

    @Test
    public void teacherWithoutRoomsIsTold() throws Exception {
        GridView grid = open("9999").findViewById(R.id.gridview);
        // With no rooms, the grid gets no adapter at all rather than an empty one, and the
        // no_classroom toast is shown.
        assertNull(grid.getAdapter());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_classroom), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedListIsTold() throws Exception {
        open("0000");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingWhileTheRoomsLoadIsSafe() throws Exception {
        logIn("9999");
        // The test has no assertion of its own; it passes if leaving before the room list arrives
        // throws nothing.
        leaveWhileLoading(Robolectric.buildActivity(SelectRoomActivity.class));
    }

    @Test
    public void backIconOpensTheMenu() throws Exception {
        open("1234").findViewById(R.id.img_back).performClick();
        started(MenuActivity.class);
    }
}
