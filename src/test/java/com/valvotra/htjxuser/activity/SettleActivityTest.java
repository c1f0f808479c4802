/*
 * Robolectric tests of the claims screens under a used-car plan, reached from the Mine tab through
 * "我的分期". The claim list shows earlier claims, and a new claim is refused until its first document
 * is uploaded, then appears in the list. The done claim's voucher opens in the picture preview,
 * and an uploaded document opens in the photo viewer and can be removed. Uploads go through the
 * dialog's album choice, answered with a temp file path under the "result" extra; the tile list
 * grows by one once the upload answers. shownPicture judges both previews loaded by finding an
 * ImageView that shows a BitmapDrawable.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.MineScreens.PHONE;
import static com.valvotra.htjxuser.MineScreens.openMine;
import static com.valvotra.htjxuser.MineScreens.tapAndOpen;
import static com.valvotra.htjxuser.MineScreens.waitForText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravex.y.Screens;
import com.luck.picture.lib.basic.PictureSelectorTransparentActivity;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.photoview.PhotoViewActivity;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** Claims on a used-car plan: the claims so far, a new claim with its required document, the claim kept; the voucher and the documents in their previews. */
@RunWith(RobolectricTestRunner.class)
public class SettleActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    @Test
    public void listsTheClaimsAndSendsANewOneWithItsDocument() throws Exception {
        HomeActivity home = openMine(PHONE, "李明");
        MyByStagesActivity stages = tapAndOpen(home, "我的分期", MyByStagesActivity.class);
        // The plan's number must show before its "申请理赔" button can be tapped.
        waitForText(stages, "分期编号ES2023110003");
        SettleActivity settle = tapAndOpen(stages, "申请理赔", SettleActivity.class);
        waitForText(settle, "理赔办理");
        // These earlier claims, one done and one in progress, come from the server.
        waitForText(settle, "理赔编号：LP2024050001");
        waitForText(settle, "已完成");
        waitForText(settle, "处理中");

        ApplySettleActivity apply = tapAndOpen(settle, "申请理赔", ApplySettleActivity.class);
        waitForText(apply, "事故认定书");
        waitForText(apply, "维修发票");
        Screens.tap(apply, "提交申请");
        // Submitting with no document names the first required one.
        assertEquals("请先上传事故认定书", ShadowToast.getTextOfLatestToast());

        // The outer list holds one row per document kind; the inner list of the first row holds
        // that kind's tiles, and its first tile opens the source dialog before anything is
        // uploaded.
        RecyclerView tiles = ((RecyclerView) apply.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.recycler_view);
        tiles.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog from = ShadowDialog.getLatestDialog();
        Screens.press(from, "从相册选择");
        Intent picker = Screens.started(apply);
        assertEquals(ImgSelActivity.class.getName(), picker.getComponent().getClassName());
        File picture = File.createTempFile("claim", ".png");
        // Only a non-empty .png file is needed here; its bytes are not checked in this test.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 5});
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getAbsolutePath());
        // The selector's answer is delivered with RESULT_OK and the one path under "result".
        shadowOf(apply).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", chosen));
        // The upload adds a second tile beside the one already there.
        assertTrue(Screens.waitFor(() -> tiles.getAdapter().getItemCount() == 2));

        Screens.tap(apply, "提交申请");
        // The screen finishing is the sign that the submission succeeded.
        assertTrue(Screens.waitFor(apply::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        SettleActivity again = tapAndOpen(stages, "申请理赔", SettleActivity.class);
        waitForText(again, "理赔编号：LP2024050001");
        RecyclerView claims = again.findViewById(R.id.ry_settle);
        // Three claims now: the two listed before and the new one.
        assertTrue(Screens.waitFor(() -> claims.getAdapter().getItemCount() == 3));
        // Scrolling lays out the last row, so its number is among the visible texts.
        claims.scrollToPosition(2);
        // The new claim's number starts like the others but matches neither known one;
        // Screens.screen(again) is the message shown if this fails.
        assertTrue(Screens.screen(again), Screens.waitFor(() -> Screens.texts(again).stream().anyMatch(t -> t.startsWith("理赔编号：LP")
                && !t.equals("理赔编号：LP2024050001") && !t.equals("理赔编号：LP2024060002"))));
    }

    /** The first image view under the view that shows a picture (a loaded drawable), or null. */
    private static ImageView shownPicture(View view) {
        // isShown needs the view and all its ancestors visible; a drawable that is not a
        // BitmapDrawable, such as a placeholder, does not count.
        if (view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are searched depth-first, and the first match found is returned.
                ImageView found = shownPicture(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theVoucherAndAnUploadedDocumentOpenInTheirPreviews() throws Exception {
        HomeActivity home = openMine(PHONE, "李明");
        MyByStagesActivity stages = tapAndOpen(home, "我的分期", MyByStagesActivity.class);
        waitForText(stages, "分期编号ES2023110003");
        SettleActivity settle = tapAndOpen(stages, "申请理赔", SettleActivity.class);
        waitForText(settle, "已完成");

        // The done claim's 理赔凭证 shows its voucher in the picture preview, titled 理赔凭证, with a delete button.
        Screens.tap(settle, "理赔凭证");
        Intent toPreview = Screens.started(settle);
        PictureSelectorTransparentActivity preview = Screens.open(PictureSelectorTransparentActivity.class, toPreview);
        waitForText(preview, "理赔凭证");
        // The wait ends once the voucher has loaded into a shown bitmap.
        assertTrue(Screens.waitFor(() -> shownPicture(preview.getWindow().getDecorView()) != null));
        View delete = preview.findViewById(com.luck.picture.lib.R.id.ps_iv_delete);
        assertTrue(delete.isShown());
        // Deleting the only picture closes the preview; the claim keeps its voucher (the code deletes nothing more).
        delete.performClick();
        // Deleting the only picture finishes the preview.
        assertTrue(Screens.waitFor(preview::isFinishing));
        SettleActivity again = tapAndOpen(stages, "申请理赔", SettleActivity.class);
        // Reopened, the claim still shows its voucher.
        waitForText(again, "理赔凭证");

        // An uploaded document opens in the picture viewer, and its cross takes it off the form.
        ApplySettleActivity apply = tapAndOpen(again, "申请理赔", ApplySettleActivity.class);
        waitForText(apply, "事故认定书");
        RecyclerView tiles = ((RecyclerView) apply.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.recycler_view);
        tiles.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.press(ShadowDialog.getLatestDialog(), "从相册选择");
        Intent picker = Screens.started(apply);
        File picture = File.createTempFile("claim", ".png");
        // This time the file is a real 40 by 30 image in one colour, so the viewer can decode it
        // into a bitmap for shownPicture.
        BufferedImage photo = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = photo.createGraphics();
        graphics.setColor(new java.awt.Color(220, 120, 40));
        graphics.fillRect(0, 0, 40, 30);
        graphics.dispose();
        ImageIO.write(photo, "png", picture);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getAbsolutePath());
        shadowOf(apply).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", chosen));
        assertTrue(Screens.waitFor(() -> tiles.getAdapter().getItemCount() == 2));
        // Idling lets the tiles finish binding the upload before one is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        tiles.getChildAt(0).performClick();
        Intent toViewer = Screens.started(apply);
        PhotoViewActivity viewer = Screens.open(PhotoViewActivity.class, toViewer);
        // The "piclist" extra holds the picture URLs; the first is fetched and must match the
        // file's bytes, so the upload stored it unchanged.
        String url = ((ArrayList<?>) toViewer.getSerializableExtra("piclist")).get(0).toString();
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
        // "1/1" is the viewer's position in a list of one picture.
        waitForText(viewer, "1/1");
        assertTrue(Screens.waitFor(() -> shownPicture(viewer.getWindow().getDecorView()) != null));

        // The tile's iv_delete removes the document from the form, leaving one tile, so the
        // submission is refused again.
        tiles.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tiles.getAdapter().getItemCount());
        Screens.tap(apply, "提交申请");
        assertEquals("请先上传事故认定书", ShadowToast.getTextOfLatestToast());
    }
}
