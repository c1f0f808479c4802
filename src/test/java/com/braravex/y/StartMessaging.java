/*
 * Runs the messaging part once under Robolectric, the way a first-time user goes through it,
 * printing what each screen shows instead of asserting anything. The class setup starts the
 * servers through TestServers and prints their addresses and the seeded accounts. The single test
 * then moves from the help screen to login and then to the main screen. Each screen is opened from
 * what the step before it yields (launch(), then started(...)), so the walk follows the app's own
 * navigation. Every screen's texts are printed by show, and the portal is drawn to a PNG by
 * screenshot, which prints a note instead where the machine cannot draw.
 */
package com.braravex.y;

import static com.braravex.y.Screens.launch;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.settle;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tab;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.type;
import static com.braravex.y.Screens.waitFor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.braravex.y.logic.main.LoginActivity;
import com.braravex.y.logic.main.MainActivity;
import com.braravex.y.logic.more.HelpActivity;
import com.valvotra.htjxuser.TestScreens;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.application.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The messaging part's start command (README): the IM and REST stand-in servers, then the part's launcher
 * (logic.main.SplashActivity) under Robolectric as a user starts it the first time: the help screen, the login
 * screen (400070 / 123456 typed in), the portal with its tabs. Prints what each screen holds and writes
 * target/screens/messaging.png of the portal.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class StartMessaging {

    @BeforeClass
    public static void servers() throws Exception {
        // Started once for the whole class; the address line below reads system properties only
        // after this call.
        TestServers.im();
        System.out.println("IM server (TCP): " + System.getProperty("im.server.ip") + ":" + System.getProperty("im.server.port")
                + ", REST server: " + System.getProperty("im.http.root"));
        System.out.println("Seeded users (password 123456): 400070 张三, 400071 李四, 400072 王五 (friends of each other), 400073 赵六; group 1000001 周末聚会群");
    }

    @Test
    public void start() throws Exception {
        HelpActivity help = open(HelpActivity.class, launch());
        show(help);
        tap(help, "开始使用");

        LoginActivity login = open(LoginActivity.class, started(help));
        // The login fields are addressed by the text they show, not by id.
        type(login, "UID或邮箱", "400070");
        type(login, "密码", "123456");
        show(login);
        tap(login, "登录");

        TestScreens.bindServices();
        MainActivity main = open(MainActivity.class, started(login));
        // Waits until the client's friends list holds at least one entry, so the contacts tab
        // printed below is not empty.
        waitFor(() -> MyApplication.getInstance2().getIMClientManager().getFriendsListProvider().size() > 0);
        settle();
        show(main);
        // Visits the other three tabs in turn and prints each one. It ends back on the messages
        // tab, so the PNG shows the conversations list.
        for (String t : new String[]{"通讯录", "群聊", "我"}) {
            tab(main, t);
            show(main);
        }
        tab(main, "消息");
        screenshot(main.getWindow().getDecorView(), new File("target/screens/messaging.png"));
        // Releases the IM client so its connection does not outlive the test.
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    private static void show(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName() + ": " + texts(a));
    }

    static void screenshot(View view, File file) {
        try {
            // The bitmap takes the view's laid-out size. A zero width or height makes createBitmap
            // throw, and the catch below turns that into a printed note instead of a failed test.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // Creates target/screens if it is missing, before the stream opens the file.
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
