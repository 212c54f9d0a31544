/*
 * Drives the PIN screen that the app's launch intent opens, under Robolectric, through helpers and
 * the server field inherited from AppHost. Each test builds a fresh CustomPinActivity with
 * launch(), types a PIN or clicks a view, and then checks the activity started, the latest toast
 * or the values saved in SharedPrefUtils. Which PINs succeed depends on the server. One test stops
 * the server and another removes the active network before typing. Refusals are checked by reading
 * the activity's private mPinCode field, which must be empty afterwards.
 */
package com.dornelio.somsri_android;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.dornelio.somsri_android.activities.CustomPinActivity;
import com.dornelio.somsri_android.activities.SelectRoomActivity;
import com.dornelio.somsri_android.utils.SharedPrefUtils;
import com.github.orangegangsters.lollipin.lib.managers.AppLock;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppHost {
    /**
     * Uses the package's launch intent rather than a bare one, so the activity gets the intent
     * Android would pass when the app is opened. setup() takes it through create, start and
     * resume, so the keypad is laid out before a test touches it.
     */
    private CustomPinActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(CustomPinActivity.class, launcher).setup().get();
    }

    @Test
    public void launcherOpensThePinScreenInUnlockMode() {
        CustomPinActivity pin = launch();
        assertEquals(AppLock.UNLOCK_PIN, pin.getType());
        assertEquals(View.VISIBLE, pin.findViewById(com.github.orangegangsters.lollipin.lib.R.id.pin_code_keyboard_view).getVisibility());
    }

    @Test
    public void knownPinLogsInAndOpensRoomSelection() throws Exception {
        CustomPinActivity pin = launch();
        typePin(pin, "1234");
        awaitStart();
        started(SelectRoomActivity.class);
        assertEquals("1234", SharedPrefUtils.getInstance().getToken());
        assertEquals("MENU_MAIN", SharedPrefUtils.getInstance().getCurrentMenu());
        assertEquals("ม.1/1", AppController.getInstance().getmUser().getClassroom());
    }

    @Test
    public void unknownPinIsRefusedAndTheDotsClear() throws Exception {
        CustomPinActivity pin = launch();
        typePin(pin, "1111");
        // The text is polled through idleUntil instead of read once, because the toast only
        // follows the server's reply to the typed PIN.
        idleUntil(() -> "คุณไม่มีชื่อในระบบ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ReflectionHelpers.getField(pin, "mPinCode"));
        assertNull(nextStarted());
    }

    @Test
    public void unreachableServerClearsTheDots() throws Exception {
        // Stopping the shared server before launch makes the login request fail to connect, which
        // is the case this test covers.
        server.stop();
        CustomPinActivity pin = launch();
        typePin(pin, "1234");
        idleUntil(() -> "เชื่อมต่อเซิร์ฟเวอร์ผิดพลาด".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ReflectionHelpers.getField(pin, "mPinCode"));
    }

    @Test
    public void offlineAsksForTheInternet() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active NetworkInfo is how Robolectric's ConnectivityManager shadow reports no
        // connection. The toast is read at once, with no idling, so this refusal happens while the
        // PIN is typed.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        typePin(launch(), "1234");
        assertEquals(app.getString(R.string.please_connect_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotAsksForTheAdministrator() {
        CustomPinActivity pin = launch();
        pin.findViewById(com.github.orangegangsters.lollipin.lib.R.id.pin_code_forgot_textview).performClick();
        assertEquals("Please contact administrator.", ShadowToast.getTextOfLatestToast());
    }
}
