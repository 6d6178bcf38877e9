/*
 * Robolectric tests that drive the launcher by clicking its list rows, then build and check
 * whatever screen or request each row starts: row 0 the cropper, 1 a compressed pick, 2 a file
 * request, 3 a download, 4 the internal files list and 5 the PDF share. Robolectric records
 * started activities instead of launching them, so open builds the next one from its recorded
 * intent. Downloads are served by a local HttpServer set as the HTTP proxy, and some results are
 * read back from the latest toast.
 */
package com.example.croppersample;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.edmodo.cropper.helper1.CropHelper;
import com.sun.net.httpserver.HttpServer;
import com.thin.downloadmanager.ThinDownloadManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /**
     * Shared by all tests and refilled with the same seeded bytes by serve. 50000 bytes is more
     * than the download copy's 8192-byte buffer, so several progress callbacks run.
     */
    private static final byte[] BODY = new byte[50000];
    private HttpServer server;
    /**
     * The request target the last exchange saw; through a proxy this is the absolute URL, not just
     * the path.
     */
    private String requested;

    /**
     * Runs after each test, even a failed one, so the next serve can bind a fresh server.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static LauncherActivity launcher() {
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    private static <T extends Activity> T open(int position, Class<T> type) {
        LauncherActivity launcher = launcher();
        shadowOf(launcher.getListView()).performItemClick(position);
        // Robolectric only records the intent, so the screen is built from it, and setup takes it
        // through create, start and resume.
        return Robolectric.buildActivity(type, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    private static Uri jpeg(File file, int width, int height) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        // Only the size matters here: the fresh bitmap is blank.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return Uri.fromFile(file);
    }

    @Test
    public void startListsSevenTasksAndOpensTheirScreens() {
        LauncherActivity launcher = launcher();
        // Rows 3 to 5 are checked by the class of the activity they start, without building it.
        assertEquals(7, launcher.getListAdapter().getCount());
        Class<?>[] screens = {DownloadActivity.class, CheckInternalActivity.class, ShareThenDispatchActivity.class};
        for (int i = 0; i < screens.length; i++) {
            shadowOf(launcher.getListView()).performItemClick(3 + i);
            assertEquals(screens[i].getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void pdfItemAsksForAFileOrToastsWhenNoAppTakesIt() {
        LauncherActivity launcher = launcher();
        shadowOf(launcher.getListView()).performItemClick(2);
        IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        // Code 1 is neither REQUEST_CROP nor REQUEST_PICK, so CropHelper.handleResult would ignore
        // its result.
        assertEquals(1, request.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("application/*|file/*", request.intent.getType());

        // With checkActivities on, Robolectric's startActivity throws ActivityNotFoundException
        // for an intent that no activity resolves; the launcher is expected to turn that into the
        // toast below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(launcher.getListView()).performItemClick(2);
        assertEquals("No File (Manager / Explorer)etc Found In Your Device", ShadowToast.getTextOfLatestToast());
    }

    private void serve(final int status) throws IOException {
        // Seed 1 gives the same bytes on every run.
        new Random(1).nextBytes(BODY);
        // Port 0 lets the system choose a free port, which is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requested = exchange.getRequestURI().toString();
            // The body is sent for every status, so a 404 still has one. The fixed length becomes
            // Content-Length, which the download uses for its percentage.
            exchange.sendResponseHeaders(status, BODY.length);
            exchange.getResponseBody().write(BODY);
            exchange.close();
        });
        server.start();
        // HttpURLConnection reads these properties, so every plain http URL the download uses is
        // sent to this server instead of to a real host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    private static void awaitDownload(DownloadActivity activity) throws InterruptedException {
        // In the stub manager, query turns to STATUS_NOT_FOUND only after the final callback has
        // run on the main thread, and idling the main looper is what runs the posted progress and
        // result callbacks. The loop gives up after about 1000 x 10 ms, ten seconds, and leaves
        // the asserts to fail.
        for (int i = 0; i < 1000 && activity.mDownloadManager.query(activity.downloadId1) != ThinDownloadManager.STATUS_NOT_FOUND; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadLandsAsPdfThatTheInternalFilesItemLists() throws Exception {
        serve(200);
        // Granted before opening, so the download starts without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        DownloadActivity download = open(3, DownloadActivity.class);
        awaitDownload(download);
        assertEquals("http://files.example/a.eb", requested);
        // The file is saved as a.pdf in the app's files directory, whatever name the URL has.
        assertArrayEquals(BODY, Files.readAllBytes(new File(download.getFilesDir(), "a.pdf").toPath()));
        // With Content-Length known, the last progress is 50000 * 100 / 50000 = 100.
        assertEquals(100, download.mProgress1.getProgress());

        CheckInternalActivity files = open(4, CheckInternalActivity.class);
        assertEquals("a.pdf", files.getListAdapter().getItem(0));
    }

    @Test
    public void downloadWaitsForPermissionAndResetsTheBarOnAnErrorStatus() throws Exception {
        serve(404);
        DownloadActivity download = open(3, DownloadActivity.class);
        // Without the grant, the screen first requests INTERNET.
        assertEquals(Manifest.permission.INTERNET, shadowOf(download).getLastRequestedPermission().requestedPermissions[0]);
        // Empty arrays count as a denial, which is expected to show a dialog.
        download.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Set to 50 so the check below shows that the error path set it back.
        download.mProgress1.setProgress(50);
        download.onRequestPermissionsResult(2, new String[]{Manifest.permission.INTERNET},
                new int[]{PackageManager.PERMISSION_GRANTED});
        awaitDownload(download);
        // The 404 reaches onDownloadFailed, which is expected to reset the bar to 0.
        assertEquals(0, download.mProgress1.getProgress());
    }

    @Test
    public void shareHandsThePdfToTheReaderThroughTheFileProviderOrToastsWithoutIt() throws Exception {
        byte[] pdf = "%PDF-1.4".getBytes();
        // Only header bytes are written; the check is that the same bytes come back through the
        // provider, not that they form a document.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.pdf").toPath(), pdf);
        ShareThenDispatchActivity share = open(5, ShareThenDispatchActivity.class);
        Intent sent = shadowOf(share).getNextStartedActivity();
        // Robolectric records an explicit component without resolving it until checkActivities is
        // turned on below.
        assertEquals("com.artifex.mupdfdemo.MuPDFActivity", sent.getComponent().getClassName());
        assertEquals("application/pdf", sent.getType());
        assertTrue(sent.getData().toString().startsWith("content://com.example.croppersample.fileprovider/"));
        // The read grant lets the reader open a content Uri from this app's FileProvider.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        InputStream in = share.getContentResolver().openInputStream(sent.getData());
        // One spare byte shows the file holds nothing beyond the eight written bytes: read returns
        // 8, not 9.
        byte[] read = new byte[pdf.length + 1];
        assertEquals(pdf.length, in.read(read));
        assertTrue(share.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The share screen finishes in both cases.
        assertTrue(open(5, ShareThenDispatchActivity.class).isFinishing());
        assertEquals("No PDF Reader Found In Your Device", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cropperScreenAsksForASquareCropShowsItAndGoesBackOnCancel() throws Exception {
        MainActivity cropper = open(0, MainActivity.class);
        IntentForResult request = shadowOf(cropper).getNextStartedActivityForResult();
        // The output must equal the params' uri, because handleResult reads the cropped file from
        // there.
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(cropper.mCropParams.uri, output);
        assertEquals("true", request.intent.getStringExtra("crop"));
        assertEquals(1, request.intent.getIntExtra("aspectY", 0));
        assertEquals(300, request.intent.getIntExtra("outputX", 0));

        // Plays the crop app by writing a 300x300 picture to the requested output.
        jpeg(new File(output.getPath()), 300, 300);
        // Null data is enough for REQUEST_CROP, whose picture comes from params.uri.
        shadowOf(cropper).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(300, ((BitmapDrawable) cropper.mImage.getDrawable()).getBitmap().getWidth());

        shadowOf(cropper).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // RESULT_CANCELED reaches onCancel, which finishes the screen.
        assertTrue(cropper.isFinishing());
    }

    /**
     * Row 1 is a plain pick. The launcher is expected to toast the compressed Uri, so the bitmap
     * is decoded from the path in the latest toast; when the pick fails, the toast holds the
     * message instead and the decoded bitmap is null.
     */
    private static Bitmap pick(LauncherActivity launcher, Intent data) {
        shadowOf(launcher.getListView()).performItemClick(1);
        IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(CropHelper.REQUEST_PICK, request.requestCode);
        assertFalse(request.intent.hasExtra("crop"));
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, data);
        return BitmapFactory.decodeFile(Uri.parse(ShadowToast.getTextOfLatestToast()).getPath());
    }

    @Test
    public void pickedPhotoIsCompressedDownToFitKeepingItsAspectAndTurnedUpright() throws Exception {
        LauncherActivity launcher = launcher();
        Uri big = jpeg(File.createTempFile("big", ".jpg"), 1280, 1707);
        Bitmap compressed = pick(launcher, new Intent().setData(big));
        byte[] written = Files.readAllBytes(new File(Uri.parse(ShadowToast.getTextOfLatestToast()).getPath()).toPath());
        // The first two bytes must be the JPEG start-of-image marker.
        assertEquals(0xFFD8, (written[0] & 0xFF) << 8 | written[1] & 0xFF);
        assertEquals(640, compressed.getWidth());
        // A delta of 1 allows 853 or 854 for 1707 * 0.5 = 853.5.
        assertEquals(854, compressed.getHeight(), 1);

        compressed = pick(launcher, new Intent().setData(jpeg(File.createTempFile("small", ".jpg"), 300, 200)));
        // Inside the limits, the scale stays 1 and the size is kept.
        assertEquals(300, compressed.getWidth());
        assertEquals(200, compressed.getHeight());

        pick(launcher, new Intent());
        assertEquals("No picture was returned", ShadowToast.getTextOfLatestToast());

        // handleResult fetches the params when the result arrives, so setting the flag after the
        // launcher started still takes effect.
        launcher.mCropParams.rotateToCorrectDirection = true;
        File turned = File.createTempFile("turned", ".jpg");
        jpeg(turned, 300, 200);
        ExifInterface exif = new ExifInterface(turned.getPath());
        // 6 is ORIENTATION_ROTATE_90.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        compressed = pick(launcher, new Intent().setData(Uri.fromFile(turned)));
        // The rotation turns 300x200 into 200x300, and no scaling follows.
        assertEquals(200, compressed.getWidth());
        assertEquals(300, compressed.getHeight());
    }
}
