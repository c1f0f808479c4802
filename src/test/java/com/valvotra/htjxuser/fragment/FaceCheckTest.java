/*
 * Tests how the home activity handles a FaceEvent posted on the default EventBus after a login.
 * With both a name and an ID number, the flow gets a token from the server and ends on the toast
 * saying the face service is unavailable. With an empty ID number, it shows a toast asking the
 * user to contact support, and no check starts.
 */
package com.valvotra.htjxuser.fragment;

import static com.valvotra.htjxuser.activity.LoginActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.EventBus.FaceEvent;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.TestScreens;
import com.valvotra.htjxuser.TestServers;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The face check that a mini-program asks the home tab for. The engine is not here to send its "aa" event, so the
 * test posts the FaceEvent that NetPageSkipUtils.updateWgt makes of it.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    /**
     * Logs in first so the check runs for a user, then waits for the home tab's function buttons
     * to show before returning.
     */
    private static Activity home() throws Exception {
        logIn("13500135000");
        TestScreens.bindServices();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> Screens.texts(home).contains("我要卖车")));
        return home;
    }

    @Test
    public void theServerGivesATokenAndTheFaceServiceSaysItIsNotAvailable() throws Exception {
        home();
        // The event carries both a name and an ID number. The test waits for the toast because the
        // token request answers asynchronously.
        EventBus.getDefault().post(new FaceEvent("王小明", "110101199001011234"));
        assertTrue(Screens.waitFor(() -> "人脸认证服务不可用".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void withoutNameAndIdNumberNoCheckStarts() throws Exception {
        home();
        EventBus.getDefault().post(new FaceEvent("王小明", ""));
        // Settling lets the event be handled before the latest toast is read. An empty ID number
        // alone is enough to stop the check.
        Screens.settle();
        assertEquals("未获取到姓名&身份证,无法进行人脸,请联系客服", ShadowToast.getTextOfLatestToast());
    }
}
