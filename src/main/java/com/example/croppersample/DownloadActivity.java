/*
 * Downloads one remote file into app-private storage as a.pdf and shows its progress in a bar.
 * onCreate builds the download manager and a single request, then wraps the enqueue step in
 * continuePt1. It then checks the INTERNET permission. The download starts through continuePt1
 * either when that check passes or when the user grants the permission later. The inner listener
 * receives status events for the request and updates the bar only when the event carries
 * downloadId1. onDestroy releases the manager.
 */
package com.example.croppersample;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.edmodo.cropper.ActionListener0;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.RetryPolicy;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;

public class DownloadActivity  extends Activity {

    /**
     * Remote source of the single download; onCreate parses it into downloadUri.
     */
    private static final String FILE1 = "http://files.example/a.eb";

    private static final int REQUEST_EXTERNAL_STORAGE_PERMISSION_ID = 1;
    private static final int REQUEST_INTERNET_PERMISSION_ID = 2;

    private static final int DOWNLOAD_THREAD_POOL_SIZE = 4;

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * One shared instance is attached to the request in onCreate, so every status event for that
     * request reaches this inner class.
     */
    MyDownloadStatusListener mMyDownloadStatusListener = new MyDownloadStatusListener();

    ThinDownloadManager mDownloadManager;

    /**
     * Holds the id returned by mDownloadManager.add. It stays 0, the int default, until the first
     * enqueue. The listener compares each event id against it.
     */
    int downloadId1;
    NumberProgressBar mProgress1;

    public ActionListener0 continuePt1;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        mProgress1 = findViewById(R.id.progress1);
        // A max of 100 lets the listener's progress value act as a percentage, so progress 45
        // fills 45 of 100.
        mProgress1.setMax(100);
        mProgress1.setProgress(0);

        mDownloadManager = new ThinDownloadManager(DOWNLOAD_THREAD_POOL_SIZE);

        RetryPolicy retryPolicy = new DefaultRetryPolicy();
        File f = this.getFilesDir();
        Uri downloadUri = Uri.parse(FILE1);
        // Concatenating the File gives its path string, producing filesDir/a.pdf with no scheme.
        // ShareThenDispatchActivity later opens this same file by name.
        Uri destinationUri = Uri.parse(f + "/" + "a.pdf");
        // Declared final so the anonymous continuePt1 can capture it. It is built once, so each
        // enqueue reuses this request object.
        final DownloadRequest downloadRequest1 = new DownloadRequest(downloadUri)
                .setDestinationURI(destinationUri)
                .setPriority(DownloadRequest.Priority.LOW)
                .setRetryPolicy(retryPolicy)
                .setDownloadListener(mMyDownloadStatusListener);

        // Assigned before verifyPermissions runs, because its granted branch calls continuePt1 at
        // once. Reversing the order would call a null field.
        continuePt1 = new ActionListener0() {
            @Override
            public void OnAction() {
                // Only enqueue the request while the manager does not know the current id
                if(ThinDownloadManager.STATUS_NOT_FOUND == mDownloadManager.query(downloadId1)){
                    // Keeps the new id so the listener can match its events to this request.
                    downloadId1 = mDownloadManager.add(downloadRequest1);
                }
            }
        };
        verifyPermissions(this);
    }

    @Override
    protected void onDestroy() {
        // Ends the manager's worker threads with this screen.
        mDownloadManager.release();
        super.onDestroy();
    }
    private static String getBytesDownloaded(int progress, long totalBytes) {
        //Greater than 1 MB
        long bytesCompleted = (progress * totalBytes)/100;
        if(totalBytes >= 1000000) {
            return ("" + String.format("%.1f", (float)bytesCompleted/1000000) + "/" + String.format("%.1f", (float)totalBytes/1000000) + "MB");
        }
        if(totalBytes >= 1000) {
            return ("" + String.format("%.1f", (float)bytesCompleted/1000) + "/"
                    + ( String.format("%.1f", (float)totalBytes/1000)) + "Kb");

        }
        else {
            return ( "" + bytesCompleted + "/" + totalBytes );
        }
    }
    /**
     * When INTERNET is already granted, the download starts at once. Otherwise the system is asked
     * for the permission, and the answer arrives in onRequestPermissionsResult under
     * REQUEST_INTERNET_PERMISSION_ID.
     */
    public void verifyPermissions(Activity activity) {
        // Check if we have internet permission
        int internetPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.INTERNET);

        if (internetPermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{Manifest.permission.INTERNET},
                    REQUEST_INTERNET_PERMISSION_ID
            );
        }else{
            continuePt1.OnAction();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the internet request code is handled; results for any other code do nothing.
        switch (requestCode) {
            case REQUEST_INTERNET_PERMISSION_ID: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Guards against a result arriving while continuePt1 is still unset.
                    if(continuePt1!=null){
                        continuePt1.OnAction();
                    }
                } else {
                    //提示視窗
                    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setTitle("通知");
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.setMessage("INTERNET權限需開啟才能使用本功能");
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
                return;
            }
        }
    }

    /**
     * Inner, non-static class, so it can read downloadId1 and update mProgress1 of this activity.
     * Events with any other id leave the bar unchanged.
     */
    class MyDownloadStatusListener implements DownloadStatusListener {

        @Override
        public void onDownloadComplete(int id) {
            if (id == downloadId1) {
            }
        }

        @Override
        public void onDownloadFailed(int id, int errorCode, String errorMessage) {
            if (id == downloadId1) {
                // A failure resets the bar to empty.
                mProgress1.setProgress(0);
            }
        }

        @Override
        public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {
            // Every progress event is written to standard output, whatever its id.
            System.out.println("######## onProgress ###### "
                    + id + " : " + totalBytes + " : " + downloadedBytes + " : " + progress);
            if (id == downloadId1) {
                // Passes the percentage straight through, matching the max of 100 set in onCreate.
                mProgress1.setProgress(progress);
            }
        }
    }
}
