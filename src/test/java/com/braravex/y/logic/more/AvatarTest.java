/*
 * Covers a new avatar end to end. A long press on the user info screen starts a picker, and the
 * test answers it with a red PNG served through the content resolver. It then waits for the upload
 * toast and checks that the 我 tab shows red. Finally it logs in as a friend and checks that the
 * friend's roster names the new file and that the download URL returns the bytes of the local file
 * the app wrote. Native graphics mode gives the bitmaps real pixels to compress and sample.
 */
package com.braravex.y.logic.more;

import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tab;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.waitFor;
import static com.braravex.y.logic.more.MeScreens.exit;
import static com.braravex.y.logic.more.MeScreens.logInOn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.braravex.y.logic.main.MainActivity;
import com.braravex.y.logic.more.avatar.AvatarHelper;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.application.MyApplication;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/** A new avatar chosen from the pictures, uploaded, and seen by a friend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class AvatarTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    @After
    public void releaseIm() {
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    @Test
    public void aChosenPictureBecomesMyAvatarAndAFriendGetsIt() throws Exception {
        MainActivity portal = logIn("400091", "123456");
        tab(portal, "我");
        tap(portal, "周八");
        Intent toUser = started(portal);
        UserActivity info = open(UserActivity.class, toUser);

        // a long press on the avatar opens the picture picker; it answers with a picture of the gallery
        info.findViewById(R.id.main_more_settings_avatarView).performLongClick();
        // The long press has to start an activity, and that activity is the picker.
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // An 80 by 60 bitmap filled with pure red becomes the chosen picture.
        Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The URI only serves as a key. When the app opens it, the shadow resolver returns the
        // registered PNG stream.
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        shadowOf(info.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(png.toByteArray()));
        // The activity sees a RESULT_OK result carrying the URI as the user's choice from the
        // gallery.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));

        RosterElementEntity me = MyApplication.getInstance2().getIMClientManager().getLocalUserInfo();
        assertTrue(waitFor(() -> "头像已更新".equals(MeScreens.toast())));
        // The file name is read only after the success toast, by which point the upload has
        // finished.
        String avatarName = me.getUserAvatarFileName();
        assertNotNull(avatarName);
        // The local bytes are captured now, to compare later with what the server serves.
        byte[] uploaded = localFile(info, avatarName);

        // back on the 我 tab, my avatar is the new picture
        info.finish();
        // Finishing info does not hand its result back to the portal here, so the result code and
        // intent are delivered by hand.
        shadowOf(portal).receiveResult(toUser, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        ImageView mine = portal.findViewById(R.id.main_more_settings_avatarView);
        assertTrue(waitFor(() -> isRed(mine.getDrawable())));

        // the friend's roster names the new avatar, and its download URL serves the uploaded picture
        MainActivity friend = logInOn(exit(portal), "400090", "123456");
        // The friend's roster is updated asynchronously, so the test polls until it names the same
        // avatar file.
        assertTrue(waitFor(() -> {
            RosterElementEntity f = MyApplication.getInstance2().getIMClientManager().getFriendsListProvider().getFriendInfoByUid2("400091");
            return f != null && avatarName.equals(f.getUserAvatarFileName());
        }));
        HttpURLConnection c = (HttpURLConnection) new URL(AvatarHelper.getUserAvatarDownloadURL2022("400091")).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            // Equal bytes show that the server stores and serves exactly the file the app wrote.
            assertArrayEquals(uploaded, in.readAllBytes());
        }
    }

    /** The picture shown (after its fade-in, where it fades in) is the chosen red in its middle (as the JPEG keeps it). */
    private static boolean isRed(Drawable shown) {
        // A TransitionDrawable's layer 1 is the image the fade ends on.
        if (shown instanceof TransitionDrawable)
            shown = ((TransitionDrawable) shown).getDrawable(1);
        if (!(shown instanceof BitmapDrawable))
            return false;
        Bitmap b = ((BitmapDrawable) shown).getBitmap();
        // Only the centre pixel is sampled, with loose limits. For example, a pixel of (250, 10,
        // 5) passes, while (180, 0, 0) fails.
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Color.red(c) > 200 && Color.green(c) < 50 && Color.blue(c) < 50;
    }

    /** The scaled picture that the app wrote before uploading it. */
    private static byte[] localFile(Activity a, String name) throws Exception {
        // Four app directories are searched in this order. An external directory can be null and
        // is skipped.
        for (File root : new File[]{a.getCacheDir(), a.getExternalCacheDir(), a.getFilesDir(), a.getExternalFilesDir(null)})
            if (root != null)
                try (Stream<Path> s = Files.walk(root.toPath())) {
                    // The first file anywhere under the root whose name equals the avatar name
                    // exactly is read.
                    Path p = s.filter(x -> x.getFileName().toString().equals(name)).findFirst().orElse(null);
                    if (p != null)
                        return Files.readAllBytes(p);
                }
        // Reached only when none of the directories holds the file.
        throw new AssertionError("no local file " + name);
    }
}
