/*
 * Base class for the Robolectric screen tests. Each test gets a new SchoolServer on the port of
 * base_url before it runs, and the server is stopped after it. The app's calls run on OkHttp's
 * background threads and post their answers to the main looper, so a test must call settle or
 * idleUntil after any step that talks to the server before it asserts. logIn and send call the
 * server directly and synchronously, to set up the state a screen then reads.
 */
package com.dornelio.somsri_android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dornelio.somsri_android.apis.IStudentService;
import com.dornelio.somsri_android.apis.IUserService;
import com.dornelio.somsri_android.apis.RestClient;
import com.dornelio.somsri_android.utils.SharedPrefUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import school.SchoolServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does Android's part for the app under Robolectric: starts the activities the app asks for,
 * delivers touches, runs the main looper; and brings up the school server's stand-in where the
 * base_url setting points, for each test of a subclass.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    protected SchoolServer server;
    /**
     * Indexed by digit, so PIN_KEYS[d] is the id of lollipin's button for d.
     */
    private static final int[] PIN_KEYS = {
            com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_0, com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_1,
            com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_2, com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_3,
            com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_4, com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_5,
            com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_6, com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_7,
            com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_8, com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_9};

    public static SchoolServer startServer() throws IOException {
        // Only the port is taken from base_url. RestClient uses the same URL as its base, so the
        // app's calls reach this server.
        return new SchoolServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
    }

    @Before
    public void startTheServer() throws IOException {
        server = startServer();
    }

    @After
    public void stopTheServer() {
        // Stopped after every test so that the next test can start its server on the same port.
        server.stop();
    }

    /** What the PIN screen leaves behind for a teacher who logged in. */
    protected static void logIn(String pin) throws IOException {
        // The token is saved first because the app's own calls read it from SharedPrefUtils. The
        // user the server returns for the PIN is then stored on AppController; a refused PIN
        // leaves the user null, since Retrofit's body() is null for an error reply.
        SharedPrefUtils.getInstance().saveToken(pin);
        AppController.getInstance().setmUser(RestClient.getInstance().create(IUserService.class).auth_api(pin).execute().body());
    }

    /** Sends a check line as the app does, for the screens that read it back. */
    protected static void send(String className, String date, String morning) throws IOException {
        // Every check line is sent with the round "07:30". The morning argument is the JSON array
        // of student_code and status pairs.
        RestClient.getInstance().create(IStudentService.class)
                .postRollCalls(SharedPrefUtils.getInstance().getToken(), "07:30", date, className, morning).execute();
    }

    /** A day as the app sends it, yyyy-MM-dd. */
    protected static String date(Calendar day) {
        // %tF prints year-month-day with zero padding: a Calendar with MONTH 2 (zero-based) and
        // day 5 prints ...-03-05. Locale.US keeps the digits ASCII under any default locale.
        return String.format(Locale.US, "%tF", day);
    }

    protected static String today() {
        return date(Calendar.getInstance());
    }

    /** Picks the day on the screen's date picker (ll_picker_day) and confirms it. */
    protected static void pickDay(Activity screen, Calendar day) throws InterruptedException {
        screen.findViewById(R.id.ll_picker_day).performClick();
        // Pending transactions are run so that findFragmentByTag sees the picker that the click
        // has just shown.
        screen.getFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag("datePicker");
        // Calendar.MONTH is zero-based and is passed on unchanged.
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        // settle lets any load that the new day starts finish before this method returns.
        settle();
    }

    /** Opens the screen and leaves it before the server answers its load; then the answer comes. */
    protected void leaveWhileLoading(ActivityController<? extends Activity> screen) throws InterruptedException {
        // The whole lifecycle runs while the test holds the server's lock, which this method
        // counts on to hold back the answer. settle afterwards delivers that answer to a screen
        // that is already destroyed.
        synchronized (server) {
            screen.setup().pause().stop().destroy();
        }
        settle();
    }

    /** Waits for the app to start an activity, after a call to the server. */
    protected static void awaitStart() throws InterruptedException {
        // Uses peek rather than get, so the intent stays queued for started or nextStarted to
        // take.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper, where the server's answers arrive, until done holds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up after at most 1000 rounds of 10 ms, about ten seconds, and then the assertion
        // fails the test.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lets the server answer the calls made so far, and runs what the answers post. */
    public static void settle() throws InterruptedException {
        // RestClient gives Retrofit no client of its own, so callFactory is Retrofit's default
        // OkHttpClient, and its dispatcher counts the app's calls that are in flight.
        Dispatcher calls = ((OkHttpClient) RestClient.getInstance().callFactory()).dispatcher();
        // Runs the queued main-thread work first, so any calls that work starts are counted.
        shadowOf(getMainLooper()).idle();
        // Waits up to about ten seconds for OkHttp to report no running or queued calls.
        for (int i = 0; i < 1000 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
            Thread.sleep(10);
        }
        // Moving the looper's clock on by two seconds runs the callbacks the answers posted, plus
        // anything they post with a delay of up to two seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The intent of the activity that the app started last, which must be of the given type. */
    public static Intent started(Class<? extends Activity> type) {
        Intent intent = nextStarted();
        // Compares class names, so a subclass of type does not match. If nothing was started,
        // intent is null and this line throws.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Lays the list out on a phone's screen and gives the view of each row. */
    protected static List<View> rows(RecyclerView list) {
        // RecyclerView creates its row views only after measure and layout, and under Robolectric
        // nothing runs them unprompted. The list must therefore fit in 1920 pixels: a row that is
        // not laid out has no view holder, and the loop below then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /** The rows of a report list, each as "label come/absent/sick;". */
    protected static String countRows(RecyclerView list) {
        StringBuilder text = new StringBuilder();
        for (View row : rows(list)) {
            // A row with 20 come, 1 absent and 2 sick gives "label 20/1/2;".
            text.append(text(row, R.id.txt_time_day)).append(' ').append(text(row, R.id.txt_come)).append('/')
                    .append(text(row, R.id.txt_absent)).append('/').append(text(row, R.id.txt_get_sick)).append(';');
        }
        return text.toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Touches the view at its middle, as a finger would. */
    public static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        // The coordinates are local to the view and point at its centre: a 200 by 100 view is
        // touched at 100, 50.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, so the gesture stays a tap. The second of idling then
        // runs the click that the view posts to the looper.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Types the PIN on lollipin's keypad. */
    public static void typePin(Activity pinScreen, String pin) {
        for (char digit : pin.toCharArray()) {
            // digit - '0' turns the character into its number, so '7' gives index 7. A character
            // that is not a digit gives an index outside PIN_KEYS and throws.
            touch(pinScreen.findViewById(PIN_KEYS[digit - '0']));
        }
    }
}
