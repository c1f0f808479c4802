/*
 * Checks that the About and Help screens open from a logged-in portal, and that the terms, privacy
 * and questions pages are served under the REST root in the im.http.root property. Both tests
 * share webPage. It opens the web activity that the last tap started, checks its title and URL,
 * and fetches that URL over HTTP to return the page body.
 */
package com.braravex.y.logic.more;

import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tab;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.android.widget.CommonWebActivity2;
import com.braravex.y.logic.main.MainActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.application.MyApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** About, help and the web pages that the messaging part names on its REST host. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class AboutActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    @After
    public void releaseIm() {
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    /** Opens the web page that the tap starts; the page as the stand-in serves the URL that the WebView loads. */
    private static String webPage(android.app.Activity from, String title) throws Exception {
        // started(from) gives the intent that the preceding tap started, so webPage has to be
        // called right after that tap.
        CommonWebActivity2 web = open(CommonWebActivity2.class, started(from));
        assertTrue(texts(web).toString(), texts(web).contains(title));
        String url = shadowOf((WebView) web.findViewById(R.id.common_web_view2_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("im.http.root") + "clause/"));
        // The WebView only records the URL it was told to load, so the page is fetched directly to
        // check its content.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // A response other than 200 fails here, before any body is read.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheTermsAndPrivacyPages() throws Exception {
        MainActivity portal = logIn("400072", "123456");
        tab(portal, "我");
        tap(portal, "关于");
        AboutActivity about = open(AboutActivity.class, started(portal));
        // 1.0(1) is the version line that About shows for this build.
        assertTrue(texts(about).toString(), texts(about).containsAll(List.of("关于", "1.0(1)", "服务条款", "隐私政策")));

        tap(about, "服务条款");
        String terms = webPage(about, "服务条款");
        // The page may be served in Chinese or in English, so either heading is accepted.
        assertTrue(terms, terms.contains("<h1>用户协议</h1>") || terms.contains("<h1>User Agreement</h1>"));

        tap(about, "隐私政策");
        String privacy = webPage(about, "隐私政策");
        assertTrue(privacy, privacy.contains("<h1>隐私政策</h1>") || privacy.contains("<h1>Privacy Policy</h1>"));
    }

    @Test
    public void helpAndTheQuestionsPageOpen() throws Exception {
        MainActivity portal = logIn("400072", "123456");
        tab(portal, "我");
        tap(portal, "帮助");
        HelpActivity help = open(HelpActivity.class, started(portal));
        assertTrue(texts(help).toString(), texts(help).contains("使用教程"));
        // The acknowledge button finishes the help activity.
        tap(help, "我知道了");
        assertTrue(help.isFinishing());

        // The portal is still running after help finished, and its questions entry is on the 消息
        // tab.
        tab(portal, "消息");
        tap(portal, "常见问题");
        String qna = webPage(portal, "常见问题");
        assertTrue(qna, qna.contains("<h1>常见问题</h1>") || qna.contains("<h1>Questions and Answers</h1>"));
    }
}
