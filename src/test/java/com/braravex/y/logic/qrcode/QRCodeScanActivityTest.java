package com.braravex.y.logic.qrcode;

import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tab;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braravex.y.logic.People;
import com.braravex.y.logic.main.MainActivity;
import com.braravex.y.logic.qrcode.utils.QRCodeScheme;
import com.braravex.y.logic.sns_friend.FriendInfoActivity;
import com.braravex.y.logic.sns_group.GroupInfoActivity;
import com.braravex.y.logic.sns_group.JoinGroupActivity;
import com.braravex.y.utils.IntentFactory;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.king.zxing.CameraScan;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.application.MyApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * QR codes: my code and a group's code as pictures; scanning from the conversations menu (the camera is a device:
 * the scan result is handed back to the portal as the scan screen hands it) opens the profile or the join screen;
 * a code of another kind is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class QRCodeScanActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    @After
    public void releaseIm() {
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    /** What a scanner reads off the code picture that the screen shows. */
    static String decode(Activity a) throws Exception {
        ImageView[] found = new ImageView[1];
        find(a.getWindow().getDecorView(), found);
        Bitmap b = ((BitmapDrawable) found[0].getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    private static void find(View v, ImageView[] found) {
        if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable && found[0] == null)
            found[0] = (ImageView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                find(((ViewGroup) v).getChildAt(i), found);
    }

    /** The conversations tab's "+" menu, "扫一扫": the scan screen is started for its result; hands it this one. */
    static void scan(MainActivity main, String scanned) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tab(main, "消息");
        People.tapTitleIcon(main);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View item = findText(menu.getContentView());
        while (!item.hasOnClickListeners() && item.getParent() instanceof View)
            item = (View) item.getParent();
        item.performClick();
        Intent scanIntent = started(main);
        assertEquals(QRCodeScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        shadowOf(main).receiveResult(scanIntent, Activity.RESULT_OK, new Intent().putExtra(CameraScan.SCAN_RESULT, scanned));
    }

    private static View findText(View v) {
        if (v instanceof TextView && (((TextView) v).getText().toString().equals("扫一扫")
                || ((TextView) v).getText().toString().toLowerCase().contains("scan")))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = findText(((ViewGroup) v).getChildAt(i));
                if (r != null)
                    return r;
            }
        return null;
    }

    @Test
    public void myCodeAndAGroupsCodeCarryTheSchemeAndAScannedUserCodeOpensTheProfile() throws Exception {
        MainActivity main = logIn("400070", "123456");
        QRCodeGenerateActivity mine = open(QRCodeGenerateActivity.class, IntentFactory.createQRCodeGenerateMyIntent(main));
        People.screenshot(mine.getWindow().getDecorView(), "qrcode_mine");
        assertTrue(texts(mine).toString(), texts(mine).containsAll(List.of("我的二维码", "扫一扫上面的二维码，加我为好友")));
        assertEquals("52im_rainbowchat://add_user/400070", decode(mine));

        assertTrue(waitFor(() -> MyApplication.getInstance2().getIMClientManager().getGroupsProvider().getGroupInfoByGid("1000001") != null));
        GroupInfoActivity info = open(GroupInfoActivity.class, IntentFactory.createGroupInfoIntent(main,
                MyApplication.getInstance2().getIMClientManager().getGroupsProvider().getGroupInfoByGid("1000001")));
        tap(info, "群二维码");
        QRCodeGenerateActivity group = open(QRCodeGenerateActivity.class, started(info));
        assertTrue(texts(group).toString(), texts(group).containsAll(List.of("群二维码", "扫一扫上面的二维码，加入该群")));
        assertEquals(QRCodeScheme.constructJoinGroupCodeStr("1000001", "400070"), decode(group));

        scan(main, QRCodeScheme.constructAddUserCodeStr("400073"));
        FriendInfoActivity profile = open(FriendInfoActivity.class, started(main));
        assertTrue(texts(profile).toString(), texts(profile).containsAll(List.of("赵六", "400073", "加为好友")));

        scan(main, QRCodeScheme.constructJoinGroupCodeStr("1000001", "400071"));
        Intent join = started(main);
        assertEquals(JoinGroupActivity.class.getName(), join.getComponent().getClassName());
    }

    @Test
    public void aCodeOfAnotherKindIsRefused() throws Exception {
        MainActivity main = logIn("400070", "123456");
        scan(main, "https://www.example.com/page");
        assertEquals("不支持的二维码内容", ShadowToast.getTextOfLatestToast());
        scan(main, "hello");
        assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());
    }
}
