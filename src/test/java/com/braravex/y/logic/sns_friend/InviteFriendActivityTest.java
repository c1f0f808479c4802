/*
 * Tests the mail invitation form, reached two ways: from the contacts title-bar menu, and from the
 * dialog the find-friend form shows for an unregistered address. It also tests the feedback form,
 * which hands a mail to a chooser. Input errors are read from the edit field's error text. Success
 * is read from the latest dialog, which is waited for because it appears only after sending. find
 * locates the menu entry by its text, since the popup's views are searched without an id.
 */
package com.braravex.y.logic.sns_friend;

import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.press;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tab;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.type;
import static com.braravex.y.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braravex.y.logic.People;
import com.braravex.y.logic.main.MainActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.application.MyApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Inviting a friend by mail: from the contacts menu and from a mail that is not registered; the feedback mail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class InviteFriendActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Starts the shared test server once for all tests in the class.
        TestServers.im();
    }

    @After
    public void releaseIm() {
        // Releases the IM SDK after every test, so each logIn starts from a released client.
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    @Test
    public void theContactsMenuInvitesAFriendByMail() throws Exception {
        MainActivity main = logIn("400070", "123456");
        tab(main, "通讯录");
        // the title bar's "more" icon, then "邀请好友" in its menu
        ((ViewGroup) main.findViewById(R.id.widget_title_rightBtnLayout)).getChildAt(0).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View invite = find(menu.getContentView(), "邀请好友");
        // The matched text view may not carry the click listener itself. The loop climbs through
        // parents until one has a listener or a parent is not a View, because performClick on a
        // view with no listener does nothing.
        while (!invite.hasOnClickListeners() && invite.getParent() instanceof View)
            invite = (View) invite.getParent();
        invite.performClick();
        InviteFriendActivity form = open(InviteFriendActivity.class, started(main));
        People.screenshot(form.getWindow().getDecorView(), "invite_friend");
        assertTrue(texts(form).toString(), texts(form).containsAll(List.of("邀请好友", "好友的邮箱", "发送邀请")));

        type(form, "好友的邮箱", "xiaoming@mail");
        tap(form, "发送邀请");
        // An address with no dot after the @ must be refused, with the error shown on the mail
        // field.
        assertEquals("邮箱格式不正确", ((EditText) form.findViewById(R.id.invite_friend_form_sendToMailEdit)).getError().toString());

        type(form, "好友的邮箱", "xiaoming@mail.example");
        tap(form, "发送邀请");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog()).contains("邀请邮件已发出")));
    }

    @Test
    public void aMailNotRegisteredLeadsToTheInvitationWithTheMailFilledIn() throws Exception {
        MainActivity main = logIn("400070", "123456");
        tab(main, "通讯录");
        assertTrue(waitFor(() -> texts(main).contains("添加朋友")));
        tap(main, "添加朋友");
        FindFriendFormActivity find = open(FindFriendFormActivity.class, started(main));
        type(find, "UID或邮箱", "nobody@im.example");
        tap(find, "查找");
        // For an unregistered address the find form shows a dialog offering an invitation. Its
        // 邀请TA button opens the invite form with that address already filled in, so sending needs
        // no typing.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog()).containsAll(List.of("该邮箱未注册", "这个邮箱还没有注册，发一封邀请邮件给TA吧？"))));
        press(ShadowDialog.getLatestDialog(), "邀请TA");
        InviteFriendActivity form = open(InviteFriendActivity.class, started(find));
        assertTrue(texts(form).contains("nobody@im.example"));
        tap(form, "发送邀请");
        // The earlier dialog keeps getLatestDialog non-null, so only its text is waited for, until
        // the new dialog replaces it.
        assertTrue(waitFor(() -> texts(ShadowDialog.getLatestDialog()).contains("邀请邮件已发出")));
    }

    @Test
    public void theFeedbackMailGoesToTheMailApp() throws Exception {
        // Logs in first, because the mail body checked below carries the logged-in user's uid and
        // mail.
        logIn("400070", "123456");
        // as AboutActivity starts it
        SendMailActivity mail = Robolectric.buildActivity(SendMailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SendMailActivity.class)).setup().get();
        assertTrue(texts(mail).toString(), texts(mail).containsAll(List.of("意见反馈", "请输入反馈内容", "发送")));
        // Sending with an empty content field must set the error on that field and start nothing.
        tap(mail, "发送");
        assertEquals("请输入反馈内容", ((TextView) mail.findViewById(R.id.main_about_send_mail_content)).getError().toString());
        type(mail, "请输入反馈内容", "聊天记录能导出吗？");
        tap(mail, "发送");
        // The form starts a chooser that wraps the send intent in EXTRA_INTENT. That intent's text
        // must hold the uid, the mail in parentheses, " said: ", a newline, a tab and then the
        // typed feedback.
        Intent chooser = started(mail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("400070(zhangsan@im.example) said: \n\t聊天记录能导出吗？"));
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string. contentEquals
     * compares against any CharSequence, including styled text. Returns null when nothing matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null)
                    return r;
            }
        return null;
    }
}
