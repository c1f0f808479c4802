/*
 * Drives the early-repayment form of an installment plan opened from the Mine tab. Submitting
 * checks the required fields in order: recipient, mailing address, then the settlement document.
 * The region comes from a three-level dialog. The document is uploaded either from the album
 * picker or from the camera, after the runtime camera permission is answered. In the camera test
 * DeviceMediaStore is registered as the media provider, so the picture library can insert a row
 * for the capture and read back its file path. The test writes a JPEG to that path before
 * returning the camera's result. Both tests end by reopening the plan list, which then shows the
 * request under way.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.MineScreens.openMine;
import static com.valvotra.htjxuser.MineScreens.tapAndOpen;
import static com.valvotra.htjxuser.MineScreens.waitForText;
import static com.valvotra.htjxuser.MineScreens.PHONE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.dialog.AddressDialog;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Early repayment of a used-car plan: the form, the region, the document from the album or the camera (asked for its permission), the request kept. */
@RunWith(RobolectricTestRunner.class)
public class PayOffActivityTest {

    /**
     * Runs once before the class's tests, so the screens' requests reach the shop server.
     */
    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    /** Picks the named entry of the region dialog's list once it holds the name and not the other (the list before). */
    private static void pick(Dialog dialog, String name, String gone) throws InterruptedException {
        ListView list = dialog.findViewById(R.id.listView);
        // A one-element array, so the lambda can store the found index for the click after the
        // wait.
        int[] at = {-1};
        assertTrue("no " + name, Screens.waitFor(() -> {
            java.util.List<String> names = new ArrayList<>();
            ListAdapter adapter = list.getAdapter();
            // The adapter is null while a level is still loading, which counts as not found yet.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                // Each row is built with getView to read its name, since rows may not be laid out
                // on screen.
                names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
            }
            at[0] = names.indexOf(name);
            return at[0] >= 0 && !names.contains(gone);
        }));
        // The click passes no view, only the found index as both position and id.
        list.performItemClick(null, at[0], at[0]);
        // Idling lets the dialog load the next level before the following pick starts waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The region dialog: 北京市, 北京市, 朝阳区; then the street. */
    private static void chooseTheAddress(PayOffActivity payOff) throws InterruptedException {
        Screens.tap(payOff, "请选择省市区");
        Dialog region = ShadowDialog.getLatestDialog();
        assertTrue(region instanceof AddressDialog);
        pick(region, "北京市", "朝阳区");
        pick(region, "北京市", "上海市");
        pick(region, "朝阳区", "上海市");
        // The field shows province, city and district joined with no separator once the dialog
        // closes.
        waitForText(payOff, "北京市北京市朝阳区");
        Screens.type(payOff, "请输入详细地址", "建国路88号");
    }

    /** The tiles of the first document (结清申请书): its uploads, then the slot that adds one. */
    private static RecyclerView tiles(PayOffActivity payOff) {
        // The outer list's first child is the 结清申请书 card, and its inner list holds the tiles. The
        // count is uploads plus one add slot, so 1 means nothing uploaded and 2 means one picture.
        return ((RecyclerView) payOff.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.recycler_view);
    }

    @Test
    public void sendsTheFormWithTheDocumentAndThePlanShowsItUnderWay() throws Exception {
        HomeActivity home = openMine("13614000002", "赵磊");
        MyByStagesActivity stages = tapAndOpen(home, "我的分期", MyByStagesActivity.class);
        waitForText(stages, "分期编号ES2024030005");
        PayOffActivity payOff = tapAndOpen(stages, "提前还款", PayOffActivity.class);
        waitForText(payOff, "结清申请书");
        waitForText(payOff, "还款凭证");

        // Each empty submit shows only the first missing field's toast: recipient, then address,
        // then document.
        Screens.tap(payOff, "提交信息");
        assertEquals("请输入收件人", ShadowToast.getTextOfLatestToast());
        Screens.type(payOff, "请输入收件人", "赵磊");
        Screens.type(payOff, "请输入联系电话", "13614000002");
        Screens.tap(payOff, "提交信息");
        assertEquals("请选择邮寄地址", ShadowToast.getTextOfLatestToast());

        chooseTheAddress(payOff);
        Screens.tap(payOff, "提交信息");
        assertEquals("请先上传结清申请书", ShadowToast.getTextOfLatestToast());

        // The document's tile asks where from; the picture chosen in the album is uploaded and shown in the tile.
        tiles(payOff).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog from = ShadowDialog.getLatestDialog();
        Screens.press(from, "从相册选择");
        Intent picker = Screens.started(payOff);
        assertEquals(ImgSelActivity.class.getName(), picker.getComponent().getClassName());
        // The album's answer is a list of file paths under "result"; the file written here is the
        // one the screen uploads.
        File picture = File.createTempFile("settle", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 7});
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getAbsolutePath());
        shadowOf(payOff).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", chosen));
        // Two tiles means the upload finished and the picture sits before the add slot.
        assertTrue(Screens.waitFor(() -> tiles(payOff).getAdapter().getItemCount() == 2));

        Screens.tap(payOff, "提交信息");
        // The screen finishes only after the server has accepted the request.
        assertTrue(Screens.waitFor(payOff::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        MyByStagesActivity again = tapAndOpen(home, "我的分期", MyByStagesActivity.class);
        waitForText(again, "分期编号ES2024030005");
        waitForText(again, "提前还款办理中");
        // Once a request is under way, the plan no longer offers the 提前还款 button.
        assertFalse(Screens.texts(again).contains("提前还款"));
    }

    /**
     * The device's media store, as the camera route of the picture library uses it: a new picture gets a row naming
     * its file (insert), and the row tells the file's path (query, _data), where the camera app saves the picture.
     */
    public static class DeviceMediaStore extends ContentProvider {
        /**
         * Rows in insert order; a row's _ID is its position plus one.
         */
        private final List<ContentValues> rows = new ArrayList<>();
        private File dir;

        @Override
        public boolean onCreate() {
            try {
                // onCreate cannot throw a checked exception, so the IO failure is wrapped.
                dir = Files.createTempDirectory("dcim").toFile();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The caller's values are copied, then the row gets its id, a path under dir named by
            // DISPLAY_NAME, and a bucket id. For example, the first insert gets _ID 1 and a uri
            // ending in /1.
            ContentValues row = new ContentValues(values);
            row.put(MediaStore.MediaColumns._ID, rows.size() + 1);
            row.put(MediaStore.MediaColumns.DATA, new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).getAbsolutePath());
            // The bucket id is the hashCode of the lowercased directory path, so every row shares
            // one bucket.
            row.put(MediaStore.MediaColumns.BUCKET_ID, dir.getAbsolutePath().toLowerCase().hashCode());
            rows.add(row);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        /**
         * A row matches when the uri's last segment is all digits and equals its _ID, or when the
         * first selection argument, with % signs removed, equals its path. For example, "%" + path
         * + "%" finds the row by path.
         */
        private List<ContentValues> rowsOf(Uri uri, String[] args) {
            List<ContentValues> found = new ArrayList<>();
            String last = uri.getLastPathSegment();
            for (ContentValues row : rows) {
                boolean byId = last != null && last.matches("\\d+") && row.getAsString(MediaStore.MediaColumns._ID).equals(last);
                boolean byPath = args != null && args.length > 0 && args[0].replace("%", "").equals(row.getAsString(MediaStore.MediaColumns.DATA));
                if (byId || byPath) {
                    found.add(row);
                }
            }
            return found;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<ContentValues> found = rowsOf(uri, args);
            // Columns are the projection if given, else all keys of the first match; with no match
            // and no projection, a single _ID column gives an empty cursor.
            String[] columns = projection != null ? projection : found.isEmpty() ? new String[]{MediaStore.MediaColumns._ID}
                    : found.get(0).keySet().toArray(new String[0]);
            MatrixCursor cursor = new MatrixCursor(columns);
            for (ContentValues row : found) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // A column the row lacks is filled with null.
                    values[i] = row.get(columns[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Rows are never removed or changed; both calls report zero rows affected.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A picture as a camera saves it: 64 x 48, blue. */
    private static byte[] photo() throws IOException {
        // A solid 64 × 48 image encoded as JPEG in memory; these bytes are later compared with the
        // file the server stored.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(40, 90, 200));
        graphics.fillRect(0, 0, 64, 48);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Taps the document's slot, then 拍照: the system's dialog asks for the camera; answers the dialog's intent. */
    private static Intent askToShoot(PayOffActivity payOff) throws InterruptedException {
        // The add slot is always the last tile, so with no uploads the count is 1 and the slot is
        // tile 0.
        int slot = tiles(payOff).getAdapter().getItemCount() - 1;
        tiles(payOff).getChildAt(slot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.press(ShadowDialog.getLatestDialog(), "拍照");
        // The camera is not yet granted, so the first thing started is the permission request, not
        // the camera.
        Intent dialog = Screens.started(payOff);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.getAction());
        // Only the camera permission is asked for.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA),
                Arrays.asList(dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        return dialog;
    }

    /** The user's answer in the system's permission dialog. */
    private static void answer(PayOffActivity payOff, Intent dialog, int result) {
        // The answer carries the same extras as a permission result, with one result per requested
        // name, and is delivered as the result of the request intent.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(payOff).receiveResult(dialog, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePhotoFromTheCameraIsUploadedAndSentOnceTheCameraIsAllowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the provider under the media store's authority, so resolver calls on media
        // uris reach it.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        // The device has a camera app.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.CaptureActivity");
        // An activity answering ACTION_IMAGE_CAPTURE in the default category, so the screen finds
        // an app able to take the picture.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);

        HomeActivity home = openMine(PHONE, "李明");
        MyByStagesActivity stages = tapAndOpen(home, "我的分期", MyByStagesActivity.class);
        waitForText(stages, "分期编号ES2023110003");
        PayOffActivity payOff = tapAndOpen(stages, "提前还款", PayOffActivity.class);
        waitForText(payOff, "结清申请书");
        Screens.type(payOff, "请输入收件人", "李明");
        Screens.type(payOff, "请输入联系电话", PHONE);
        chooseTheAddress(payOff);

        // Refused: no camera opens, the document stays missing.
        answer(payOff, askToShoot(payOff), PackageManager.PERMISSION_DENIED);
        // Settling lets pending work run, so the null check covers a late camera start too.
        Screens.settle();
        assertNull(shadowOf(payOff).peekNextStartedActivity());
        // One tile, the add slot only: the refusal uploaded nothing.
        assertEquals(1, tiles(payOff).getAdapter().getItemCount());
        Screens.tap(payOff, "提交信息");
        assertEquals("请先上传结清申请书", ShadowToast.getTextOfLatestToast());

        // Allowed: the camera app is asked for a picture into the media store; it saves one there.
        Intent dialog = askToShoot(payOff);
        // Granting before the answer makes a later permission check agree with the granted result.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        answer(payOff, dialog, PackageManager.PERMISSION_GRANTED);
        Intent shoot = Screens.started(payOff);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        // The camera is told to save into this media-store uri; querying its DATA column gives the
        // file path, and the photo is written there.
        Uri output = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] picture = photo();
        try (Cursor row = app.getContentResolver().query(output, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(row.moveToFirst());
            Files.write(new File(row.getString(0)).toPath(), picture);
        }
        // The result intent is empty because the picture is already at the output uri.
        shadowOf(payOff).receiveResult(shoot, Activity.RESULT_OK, new Intent());

        // The picture is uploaded: the tile shows it, and the file server holds it under the tile's name.
        assertTrue(Screens.waitFor(() -> tiles(payOff).getAdapter().getItemCount() == 2));
        // The first tile's item holds the name the upload got on the server, which is also its
        // name under /files/.
        String url = ((com.valvotra.htjxuser.bean.ImageBean.DataBean) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) tiles(payOff).getAdapter()).getData().get(0)).getUrl();
        try (InputStream in = new URL(TestServers.shop().getBaseUrl() + "/files/" + url).openStream()) {
            // The server's copy matches the JPEG bytes exactly.
            assertArrayEquals(picture, in.readAllBytes());
        }

        Screens.tap(payOff, "提交信息");
        assertTrue(Screens.waitFor(payOff::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        MyByStagesActivity again = tapAndOpen(home, "我的分期", MyByStagesActivity.class);
        waitForText(again, "分期编号ES2023110003");
        // A fresh plan list shows the request as under way.
        waitForText(again, "提前还款办理中");
    }
}
