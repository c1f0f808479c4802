/*
 * Starts the shop test server, logs a user into the Mine tab and opens the invitation screen from
 * its button. It then waits until the QR image view holds a bitmap. The bitmap's pixels are read
 * back and decoded with ZXing, so the test checks the link the code encodes rather than how the
 * image looks.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.MineScreens.openMine;
import static com.valvotra.htjxuser.MineScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.braravex.y.Screens;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.MineScreens;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** 推荐有礼, a server button of the Mine tab (seed-web.json): the QR code of the user's invitation link from the server. */
@RunWith(RobolectricTestRunner.class)
public class ShareFriendActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Called before any test so the server is running before a screen asks it for data.
        TestServers.shop();
    }

    @Test
    public void theQrCodeHoldsTheUsersInvitationLink() throws Exception {
        HomeActivity home = openMine(MineScreens.PHONE, "李明");
        waitForText(home, "推荐有礼");
        ShareFriendActivity share = MineScreens.tapAndOpen(home, "推荐有礼", ShareFriendActivity.class);
        waitForText(share, "推荐朋友");
        ImageView code = share.findViewById(R.id.iv_code);
        // The QR image is set only after its data arrives, and until then the drawable is not a
        // BitmapDrawable, so the cast below would fail without this wait.
        assertTrue(Screens.waitFor(() -> code.getDrawable() instanceof BitmapDrawable));
        MineScreens.picture(share, "share_friend");

        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // getPixels fills one int per pixel row by row, with a stride equal to the width; a 300 by
        // 300 code, for example, needs 90 000 entries.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns luminance into black and white, and TRY_HARDER makes the reader
        // search the whole image more thoroughly; decode throws when it finds no code, which fails
        // the test.
        String link = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        // The expected link is the server's base URL, then the register path, then the invitee
        // code the seed data gives this user.
        assertEquals(TestServers.shop().getBaseUrl() + "/h5/register?inviteeCode=HT140001", link);
    }
}
