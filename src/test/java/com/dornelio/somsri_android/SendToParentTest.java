/*
 * Tests the photo screen and DownloadImageTask, which loads an image from a URL into an ImageView.
 * The first test replaces the AsyncTask executor with a list, so downloads are queued, never run,
 * and can be counted. The second serves a drawable of the project from a local HttpServer and
 * waits until the view holds a drawable.
 */
package com.dornelio.somsri_android;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dornelio.somsri_android.activities.SendToParentActivity;
import com.dornelio.somsri_android.utils.DownloadImageTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SendToParentTest extends AppHost {
    @Test
    public void screenStartsThePhotoDownloadAndBackCancels() {
        List<Runnable> downloads = new ArrayList<>();
        // Runnables given to the executor are only collected, so the activity's download is
        // counted but never reaches the network.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        SendToParentActivity photo = Robolectric.buildActivity(SendToParentActivity.class).setup().get();
        assertEquals(1, downloads.size());

        photo.findViewById(R.id.img_back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(photo).getResultCode());
        assertTrue(photo.isFinishing());
    }

    @Test
    public void downloadShowsThePictureInTheView() throws Exception {
        // The path is relative, so it resolves against the working directory, which must be the
        // module directory.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/check.png"));
        // Port 0 lets the system choose a free port, which is read back through getAddress().
        HttpServer pictures = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pictures.createContext("/main.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        pictures.start();
        try {
            ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            new DownloadImageTask(view).execute("http://127.0.0.1:" + pictures.getAddress().getPort() + "/main.png");
            idleUntil(() -> view.getDrawable() != null);
            // Comparing the bitmap's width with the served file's shows the bytes were decoded,
            // not merely that some drawable was set.
            assertEquals(48, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        } finally {
            // Stopping with a delay of 0 closes the server at once. Doing it in finally keeps a
            // failed assertion from leaving the port open.
            pictures.stop(0);
        }
    }
}
