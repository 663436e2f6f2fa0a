/*
 * Robolectric tests of the portrait-setting screen: an album pick or camera shot goes through the
 * uCrop screen, the square crop is uploaded, and saving returns the new image url to the caller
 * and to the user info. Each test starts signed in with external storage reported mounted;
 * picture() writes JPEGs into the cache dir, and upload() and crop() feed them through the chooser
 * and crop results. Uploaded objects land under files/luna, which bucket() lists to check counts
 * and sizes and that a repeated picture is not stored twice. The last test drives UploadPicture
 * directly, also against a local server answering 503.
 */
package com.vb.nongjia.account;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import com.vb.nongjia.AppTestBase;
import com.vb.nongjia.R;
import com.vb.nongjia.net.API;
import com.vb.nongjia.ui.my.SettingPortraitActivity;
import com.vb.nongjia.ui.my.UploadPicture;
import com.sun.net.httpserver.HttpServer;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static com.vb.nongjia.account.MyAccountTest.signIn;
import static com.vb.nongjia.account.MyAccountTest.text;
import static com.vb.nongjia.account.MyAccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PortraitTest extends AppTestBase {

    /**
     * The activity under test, started afresh by open() before each test.
     */
    private SettingPortraitActivity a;

    @Before
    public void open() {
        // Set before the activity starts so it sees mounted external storage from creation on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn();
        // The imgUrl extra gives the screen a current avatar url to start from.
        a = start(SettingPortraitActivity.class, new Intent().putExtra("imgUrl", "https://images.example/nongjia/avatar/u1.jpg"));
    }

    /** A JPEG of random pixels (large) or of one colour (small). */
    private File picture(int w, int h, boolean noisy) throws IOException {
        // Seeding Random with the width makes noisy pixels repeat for a given size from run to
        // run; OR-ing 0xff000000 forces full alpha.
        int[] px = new int[w * h];
        Random r = new Random(w);
        for (int i = 0; i < px.length; i++) {
            px[i] = noisy ? 0xff000000 | r.nextInt() : 0xff3a7d44;
        }
        // The name holds width and noise flag, so picture(300, 300, false) always writes
        // pick300false.jpg and two such calls rewrite the same file.
        File f = new File(a.getCacheDir(), "pick" + w + noisy + ".jpg");
        try (OutputStream o = new FileOutputStream(f)) {
            // Quality 100 keeps the noisy 1100x1100 image big enough for its crop to exceed the
            // 1024*1000 byte bound checked later.
            Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, o);
        }
        return f;
    }

    /** Picks the file in the album, lets the crop screen run, and waits for the upload. */
    private File upload(File f) {
        a.findViewById(R.id.btn_album).performClick();
        Intent chooser = nextStarted(a);
        // The album button must go through a chooser; its result is faked by handing back a file
        // Uri for the picture.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        return crop();
    }

    /** Runs the crop screen on its request and hands its result back; the cropped file. */
    private File crop() {
        Intent req = nextStarted(a);
        assertEquals(UCropActivity.class.getName(), req.getComponent().getClassName());
        // Creating UCropActivity with the request intent runs the crop; the result intent carries
        // the output Uri under the ucrop.output key.
        ShadowActivity crop = shadowOf(Robolectric.buildActivity(UCropActivity.class, req).create().get());
        File out = new File(((Uri) crop.getResultIntent().getParcelableExtra("ucrop.output")).getPath());
        Bitmap b = BitmapFactory.decodeFile(out.getPath());
        // The crop must come out square whatever the input's shape, e.g. a 600x400 picture still
        // gives equal width and height.
        assertEquals(b.getWidth(), b.getHeight());
        // Clears earlier toasts so the null check below sees only toasts raised during this
        // upload.
        ShadowToast.reset();
        shadowOf(a).receiveResult(req, crop.getResultCode(), crop.getResultIntent());
        View loading = a.findViewById(R.id.ll_loading);
        // The loading view going GONE marks the end of the upload; no toast afterwards means it
        // succeeded.
        waitFor("upload", () -> loading.getVisibility() == View.GONE);
        assertNull(toast());
        return out;
    }

    /**
     * Recursively adds every plain file below dir to into; a null listFiles result, from a missing
     * or unreadable dir, counts as empty.
     */
    private static List<File> stored(File dir, List<File> into) {
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.isDirectory()) {
                stored(f, into);
            } else {
                into.add(f);
            }
        }
        return into;
    }

    /**
     * Files stored under files/luna, in whatever order listFiles gives.
     */
    private List<File> bucket() {
        return stored(new File(a.getFilesDir(), "luna"), new ArrayList<>());
    }

    @Test
    public void albumPictureIsCroppedUploadedAndSavedAsHead() throws Exception {
        // One 600x400 single-colour upload stores one object; saving then finishes with RESULT_OK
        // and the url in the content extra, and that url must now be the user's head image.
        upload(picture(600, 400, false));
        assertEquals(1, bucket().size());
        a.findViewById(R.id.pic_save_tv).performClick();
        waitFor("saved", a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String url = shadowOf(a).getResultIntent().getStringExtra("content");
        assertTrue(url, url.startsWith("http://images.example/"));
        assertEquals(url, API.getService().userInfo().blockingFirst().getData().getHead_img());
    }

    @Test
    public void bigPictureIsCompressedAndAKnownOneGivesItsStoredUrl() throws Exception {
        // Saving before any upload is refused with a toast.
        a.findViewById(R.id.pic_save_tv).performClick();
        assertEquals("信息未修改！", toast());
        File cropped = upload(picture(1100, 1100, true));
        // The noisy crop exceeds 1024*1000 bytes, and the stored object being smaller than the
        // crop shows the upload compressed it.
        assertTrue(cropped.length() > 1024 * 1000);
        assertTrue(bucket().get(0).length() < cropped.length());
        File small = upload(picture(300, 300, false));
        // Uploading the same picture again must not add an object, so the count stays at two and
        // saving returns the existing object's url.
        upload(picture(300, 300, false));
        List<File> objects = bucket();
        assertEquals(2, objects.size());
        a.findViewById(R.id.pic_save_tv).performClick();
        waitFor("saved", a::isFinishing);
        String url = shadowOf(a).getResultIntent().getStringExtra("content");
        // Picks the object whose size equals the small crop, since listFiles order is not fixed;
        // the url's path after the host must match the end of that file's path.
        File stored = objects.get(objects.get(0).length() == small.length() ? 0 : 1);
        assertTrue(url, stored.getPath().endsWith(url.substring("http://images.example".length())));
    }

    /** The platform's media store: its scan gives the camera a content Uri for the app's output file. */
    public static class Media extends ContentProvider {
        /**
         * Paths handed to call(), in order; the Uri for entry i ends in i + 1.
         */
        private final List<String> files = new ArrayList<>();

        public boolean onCreate() {
            return true;
        }

        /**
         * Records arg as a file path and answers with a content Uri numbered by the new list size:
         * the first call's Uri ends in 1, the second's in 2.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            files.add(arg);
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + files.size()));
            return b;
        }

        public ParcelFileDescriptor openFile(Uri u, String mode) throws FileNotFoundException {
            // Maps the Uri's last segment back to its path: segment 1 opens files.get(0); a number
            // with no recorded path throws IndexOutOfBoundsException.
            File f = new File(files.get(Integer.parseInt(u.getLastPathSegment()) - 1));
            return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode));
        }

        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        public String getType(Uri u) {
            return null;
        }

        public Uri insert(Uri u, ContentValues v) {
            return null;
        }

        public int delete(Uri u, String s, String[] a) {
            return 0;
        }

        public int update(Uri u, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void cameraAsksPermissionThenItsShotIsCropped() throws Exception {
        // Registers Media under the media store authority so content Uris of that authority
        // resolve to it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        a.findViewById(R.id.btn_shoot).performClick();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, r.requestedPermissions[0]);
        // After a denial the screen shows a dialog explaining why the camera permission is needed.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("你好,上传图片需要获取拍照权限。你能允许吗?",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_message));
        a.findViewById(R.id.btn_shoot).performClick();
        r = shadowOf(a).getLastRequestedPermission();
        // Granted in the shadow application too, so later permission checks pass, and then
        // reported through the callback; the capture intent follows.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        Intent cam = nextStarted(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        // Writes a 500x300 picture through the EXTRA_OUTPUT Uri, which Media.openFile maps to its
        // recorded file, playing the camera's part.
        try (OutputStream o = a.getContentResolver().openOutputStream(cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Files.copy(picture(500, 300, false).toPath(), o);
        }
        // The camera result carries no data; the screen is expected to read the file it named as
        // output.
        shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
        crop();
        assertEquals(1, bucket().size());
        assertNotEquals(0, bucket().get(0).length());
    }

    /**
     * Callback writing the url, or "fail: " plus the message, into got[i], so each upload's
     * outcome lands in its own slot.
     */
    private static UploadPicture.FileBackData into(String[] got, int i) {
        return new UploadPicture.FileBackData() {
            public void onSuccess(String url) {
                got[i] = url;
            }

            public void onFail(String msg) {
                got[i] = "fail: " + msg;
            }
        };
    }

    @Test
    public void overlappingUploadsGetTheirOwnUrlsAndAFailedStatusIsReported() throws Exception {
        File one = picture(300, 300, false), two = picture(400, 300, true);
        String[] got = new String[4];
        // Both uploads start back to back without waiting, so they overlap; each must receive the
        // url of its own bytes.
        UploadPicture.upload(a, one.getPath(), into(got, 0));
        UploadPicture.upload(a, two.getPath(), into(got, 1));
        waitFor("both uploads", () -> got[0] != null && got[1] != null);
        for (int i = 0; i < 2; i++) {
            // The url path after the host names the object under files/luna, and its bytes must
            // equal the source file's.
            File stored = new File(new File(a.getFilesDir(), "luna"), got[i].substring("http://images.example".length()));
            assertTrue(got[i], Arrays.equals(Files.readAllBytes((i == 0 ? one : two).toPath()), Files.readAllBytes(stored.toPath())));
        }
        UploadPicture.upload(a, one.getPath(), into(got, 2));
        waitFor("the known picture", () -> got[2] != null);
        // Uploading the first file again must return the url it was first stored under.
        assertEquals(got[0], got[2]);

        // Loopback server on port 0 so the system picks a free port; every request gets 503 with
        // no body (length -1).
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        down.createContext("/", ex -> {
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        down.start();
        // Points the API at this server through the vbapi.host property; the upload must then
        // report the fixed failure message through onFail.
        System.setProperty("vbapi.host", "http://127.0.0.1:" + down.getAddress().getPort());
        try {
            UploadPicture.upload(a, two.getPath(), into(got, 3));
            waitFor("the failure", () -> got[3] != null);
            assertEquals("fail: 上传图片失败,请重新选择图片上传！", got[3]);
        } finally {
            // Stops at once whether or not the assertions pass.
            down.stop(0);
        }
    }
}
