/*
 * Runs the client as a user would, under Robolectric. The shop server is started once and its base
 * URL printed. The splash screen is then built, the main looper is advanced three seconds so the
 * agreement dialog shows, the agree button is clicked, and the intent the splash started is used
 * to build HomeActivity. Each screen's texts are printed, and the home screen is drawn to a PNG
 * file.
 */
package com.valvotra.htjxuser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.valvotra.htjxuser.activity.SplashScreenActivity;

import com.braravex.y.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The client's start command (README): the shop stand-in server and the launcher under Robolectric, as a user
 * starts it: splash, the privacy agreement (agreed), the tab host. Prints what each screen holds and writes
 * target/screens/client.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartClient {

    @BeforeClass
    public static void servers() throws Exception {
        System.out.println("Shop API stand-in: " + TestServers.shop().getBaseUrl());
    }

    @Test
    public void start() throws Exception {
        TestScreens.bindServices();
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Advancing the looper by three seconds of fake time runs the splash's delayed work, after
        // which the latest dialog is taken as the agreement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog agreement = ShadowDialog.getLatestDialog();
        System.out.println("== " + splash.getLocalClassName() + ", agreement dialog: " + Screens.texts(agreement));
        agreement.findViewById(R.id.btn_yes).performClick();
        // Idling runs the work the click posted, so the next started activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // waitFor's result is not asserted: the run prints and draws whatever the screen shows by
        // then.
        Screens.waitFor(() -> Screens.texts(home).contains("我要卖车"));
        Screens.settle();
        System.out.println("== " + home.getLocalClassName() + ": " + Screens.texts(home));
        screenshot(home.getWindow().getDecorView(), new File("target/screens/client.png"));
    }

    /**
     * Draws the view into an ARGB bitmap of its laid-out size and writes it as a PNG, creating the
     * folder first. Any Throwable, such as the IllegalArgumentException that createBitmap throws
     * for a zero-sized view, is printed rather than thrown, so the run goes on.
     */
    static void screenshot(View view, File file) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + file);
        } catch (Throwable e) {
            System.out.println("No PNG: this machine cannot draw the screen (" + e + ")");
        }
    }
}
