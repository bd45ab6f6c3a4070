/*
 * Boots the app once under Robolectric to show one screen by hand. It points Net at the stub
 * backend, stores or clears a login, loads the config, opens the job or company detail through its
 * skipTo, and after a fixed wait prints every visible text and saves a PNG of the window. System
 * properties choose the user, screen and id, and the seeded layout styles are used as they are.
 */
package com.zendetor.job.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zendetor.job.App;
import com.zendetor.job.net.Net;
import com.zendetor.job.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under its host, Robolectric (not part of the test run): the backend stand-in on
 * 127.0.0.1, the stored login of seed user -Duser (none when absent), then -Dscreen (job or company)
 * -Did opened through its skipTo; prints the screen's texts and writes target/screen-<screen>-<id>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Net.baseUrl = StubServer.start();
        // An empty value, the default, clears the stored login; any other value must parse as an
        // integer.
        String user = System.getProperty("user", "");
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("login", user.isEmpty() ? null : StubServer.login(Integer.parseInt(user))).commit();
        App.load();
        String screen = System.getProperty("screen", "job");
        int id = Integer.parseInt(System.getProperty("id", "1"));
        // Any screen value other than company opens the job screen, but the PNG name still uses
        // the given value.
        Class<? extends Activity> cls = screen.equals("company") ? CompanyDetailActivity.class : JobDetailActivity.class;
        if (cls == JobDetailActivity.class) JobDetailActivity.skipTo(app, id);
        else CompanyDetailActivity.Companion.skipTo(app, id);
        Activity activity = Robolectric.buildActivity(cls, shadowOf(app).getNextStartedActivity()).setup().get();
        // The condition never holds, so this always idles the full 1500 ms.
        ScreenTest.waitFor(() -> false, 1500);
        View root = activity.getWindow().getDecorView();
        System.out.println(ScreenTest.texts(root));
        // At w360dp-h640dp and xhdpi (2x), the bitmap should be about 720 by 1280 pixels. Native
        // graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist under the working directory.
        try (FileOutputStream out = new FileOutputStream("target/screen-" + screen + "-" + id + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StubServer.stop();
    }
}
