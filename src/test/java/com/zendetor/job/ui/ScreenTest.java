package com.zendetor.job.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendetor.job.App;
import org.robolectric.RuntimeEnvironment;

import com.zendetor.job.net.Net;
import com.zendetor.job.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs a screen as the program does: the backend stand-in on 127.0.0.1, the stored login of a seed
 * user, the config loaded by App, and the screen opened through its own skipTo.
 */
public abstract class ScreenTest {
    protected Context app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Net.baseUrl = StubServer.start();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Stores the seed user's login (0: none), sets the config's styles and loads the config. */
    protected void login(int userId, int jobStyle, int companyStyle) {
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("login", userId == 0 ? null : StubServer.login(userId)).commit();
        com.google.gson.JsonObject layout = StubServer.db.getAsJsonObject("config").getAsJsonObject("system_app_layout");
        layout.addProperty("job_detail_style", jobStyle);
        layout.addProperty("company_detail_style", companyStyle);
        App.load();
    }

    /** Starts the activity that the last startActivity call asked for and lets it load. */
    protected <T extends Activity> T open(Class<T> cls) {
        Intent intent = shadowOf((android.app.Application) app).getNextStartedActivity();
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller.get();
    }

    /** Runs the main looper until the stand-in's answers have come back. */
    protected static void idle() {
        waitFor(() -> false, 300);
    }

    protected static void waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        } while (System.currentTimeMillis() < end);
    }

    protected static void until(BooleanSupplier done) {
        waitFor(done, 5000);
        assertTrue(done.getAsBoolean());
    }

    /** The next activity that the screen started, or null. */
    protected Intent nextStarted() {
        return shadowOf((android.app.Application) app).getNextStartedActivity();
    }

    /** All visible texts under the view, one per line. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) b.append(texts(((ViewGroup) view).getChildAt(i)));
        return b.toString();
    }

    /** Waits for the toast; ToastUtils shows its text in a view of its own. */
    protected static void toast(String text) {
        until(() -> ShadowToast.getLatestToast() != null && (text + "\n").equals(texts(ShadowToast.getLatestToast().getView())));
    }

    protected static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
