package com.braravex.y.logic.qrcode;

import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.screen;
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
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.net.Uri;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.valvotra.htjxuser.R;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * QR codes: my code and a group's code as pictures; the scan screen from the conversations menu (the camera is a
 * device that gives it no frame here: it reads a picture of a generated code chosen through its menu) opens the
 * profile or the join screen; a code of another kind, or a picture without one, is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp", shadows = QRCodeScanActivityTest.GalleryPictures.class)
public class QRCodeScanActivityTest {

    /**
     * The gallery's pictures as the platform reads them: Robolectric's own MediaStore shadow answers every picture
     * with a blank bitmap of its own; this one decodes the bytes that the chosen picture's URI serves.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class GalleryPictures {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
            try (InputStream in = cr.openInputStream(url)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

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

    /** A picture of the code that QRCodeGenerateActivity draws for this scheme and id (PNG), as a phone shows it. */
    static byte[] codePicture(Activity from, String scheme, String id) {
        QRCodeGenerateActivity shown = open(QRCodeGenerateActivity.class, IntentFactory.createQRCodeGenerateIntent(from, scheme, id));
        ImageView[] found = new ImageView[1];
        find(shown.getWindow().getDecorView(), found);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ((BitmapDrawable) found[0].getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, png);
        shown.finish();
        return png.toByteArray();
    }

    /** What the portal started the scan screen with. */
    private static Intent scanIntent;

    /** The conversations tab's "+" menu, "扫一扫": the scan screen opens for its result. */
    static QRCodeScanActivity openScan(MainActivity main) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tab(main, "消息");
        People.tapTitleIcon(main);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View item = findText(menu.getContentView());
        while (!item.hasOnClickListeners() && item.getParent() instanceof View)
            item = (View) item.getParent();
        item.performClick();
        scanIntent = started(main);
        assertEquals(QRCodeScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        return open(QRCodeScanActivity.class, scanIntent);
    }

    /**
     * The camera gives the scan screen no frame: the code is read from a picture chosen through its "more" menu,
     * "从相册选取二维码", as the gallery hands one back.
     */
    static void choosePicture(QRCodeScanActivity scan, byte[] png) {
        scan.findViewById(R.id.ivRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "从相册选取二维码");
        Intent pick = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri chosen = Uri.parse("content://media/external/images/media/" + (++pictures));
        shadowOf(scan.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(png));
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
    }

    private static int pictures;

    /** Scans the picture from the conversations tab: the scan screen reads it and hands its result back to the portal. */
    static void scan(MainActivity main, byte[] png) throws InterruptedException {
        QRCodeScanActivity scan = openScan(main);
        choosePicture(scan, png);
        assertTrue(screen(scan), waitFor(scan::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        shadowOf(main).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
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

        scan(main, codePicture(main, QRCodeScheme.QR_CODE_SCHEME_ADD_USER, "400073"));
        FriendInfoActivity profile = open(FriendInfoActivity.class, started(main));
        assertTrue(texts(profile).toString(), texts(profile).containsAll(List.of("赵六", "400073", "加为好友")));

        scan(main, codePicture(main, QRCodeScheme.QR_CODE_PSCHEME_JOIN_GROUP, "1000001"));
        Intent join = started(main);
        assertEquals(JoinGroupActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("1000001_400070", IntentFactory.parseJoinGroupIntent(join).get(0));
    }

    @Test
    public void aCodeOfAnotherKindIsRefused() throws Exception {
        MainActivity main = logIn("400070", "123456");
        scan(main, codePicture(main, "https://www.example.com/", "page"));
        assertEquals("不支持的二维码内容", ShadowToast.getTextOfLatestToast());
        scan(main, codePicture(main, "hello", ""));
        assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());

        // a picture with no code in it: the scan screen says so and stays open
        QRCodeScanActivity scan = openScan(main);
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        blank.compress(Bitmap.CompressFormat.PNG, 100, png);
        choosePicture(scan, png.toByteArray());
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog()).contains("未能识别二维码")));
        assertTrue(!scan.isFinishing());
    }

    @Test
    public void theScanScreenWaitsForTheCameraAndShowsMyOwnCode() throws Exception {
        MainActivity main = logIn("400070", "123456");
        QRCodeScanActivity scan = openScan(main);
        People.screenshot(scan.getWindow().getDecorView(), "qrcode_scan");
        assertTrue(screen(scan), texts(scan).containsAll(List.of("扫一扫", "我的二维码")));
        // no camera frame comes: nothing is read and the screen stays open
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!scan.isFinishing());
        tap(scan, "我的二维码");
        QRCodeGenerateActivity mine = open(QRCodeGenerateActivity.class, started(scan));
        assertEquals("52im_rainbowchat://add_user/400070", decode(mine));
    }
}
