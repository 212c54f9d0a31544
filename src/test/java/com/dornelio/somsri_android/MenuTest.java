/*
 * Checks MenuActivity, whose highlighted entry depends on the current-menu value kept by
 * SharedPrefUtils. open() writes that value before building the activity, so each build reads the
 * value it was given. Clicks are then checked through the newly saved value and the activity
 * started.
 */
package com.dornelio.somsri_android;

import android.graphics.Color;
import android.widget.TextView;

import com.dornelio.somsri_android.activities.MenuActivity;
import com.dornelio.somsri_android.activities.ReportByDayActivity;
import com.dornelio.somsri_android.activities.SelectRoomActivity;
import com.dornelio.somsri_android.utils.SharedPrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class MenuTest extends AppHost {
    /**
     * The value must be saved before buildActivity, because the highlight is already in place once
     * setup() returns.
     */
    private MenuActivity open(String current) {
        SharedPrefUtils.getInstance().saveCurrentMenu(current);
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    private static int color(MenuActivity menu, int id) {
        return ((TextView) menu.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void currentEntryIsHighlighted() {
        MenuActivity menu = open("MENU_REPORT");
        // Only the current entry is expected to be white. The other is only checked as not white,
        // so its exact colour may change without breaking the test.
        assertEquals(Color.WHITE, color(menu, R.id.tv_report));
        assertNotEquals(Color.WHITE, color(menu, R.id.tv_main));
        menu = open("MENU_MAIN");
        assertEquals(Color.WHITE, color(menu, R.id.tv_main));
        assertNotEquals(Color.WHITE, color(menu, R.id.tv_report));
    }

    @Test
    public void entriesOpenTheirScreens() {
        MenuActivity menu = open("MENU_REPORT");
        menu.findViewById(R.id.tv_main).performClick();
        assertEquals("MENU_MAIN", SharedPrefUtils.getInstance().getCurrentMenu());
        started(SelectRoomActivity.class);
        menu.findViewById(R.id.tv_report).performClick();
        assertEquals("MENU_REPORT", SharedPrefUtils.getInstance().getCurrentMenu());
        started(ReportByDayActivity.class);
    }

    @Test
    public void bothCloseButtonsClose() {
        // An empty current menu is enough here, since only the two close buttons are exercised.
        MenuActivity menu = open("");
        menu.findViewById(R.id.btn_close).performClick();
        assertTrue(menu.isFinishing());
        menu = open("");
        menu.findViewById(R.id.btn_close2).performClick();
        assertTrue(menu.isFinishing());
    }
}
