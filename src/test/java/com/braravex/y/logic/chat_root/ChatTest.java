package com.braravex.y.logic.chat_root;

import androidx.test.platform.app.InstrumentationRegistry;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.application.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

/** What every chat screen test needs around it: the IM stand-ins, a touched screen, the IM session ended after. */
public abstract class ChatTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    /** A phone's screen is touched, not steered by keys (lists then open at their newest rows). */
    @Before
    public void touchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /**
     * First what the app's threads still hand to the main thread (a picture loaded, a message sent) runs within this
     * test: a post after its end would run while the next test starts, with no application yet, and fail that test.
     */
    @After
    public void releaseIm() throws InterruptedException {
        Screens.settle();
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }
}
