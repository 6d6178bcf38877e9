/*
 * Hands the app-private a.pdf, the file DownloadActivity saves, to one fixed external viewer and
 * then closes. The file is exposed as a content Uri through FileProvider, and the receiving app is
 * granted read access to it.
 */
package com.example.croppersample;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

public class ShareThenDispatchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_then_dispatch);

        File pdfFile = new File(this.getFilesDir(), "a.pdf");

        // The authority must match a FileProvider declared for this app, and the file must lie
        // under a path that provider shares; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(this, "com.example.croppersample.fileprovider", pdfFile);
        Intent i = new Intent();
        // An explicit component: if that app is not installed, a Toast says so.
        i.setComponent(new ComponentName("com.artifex.mupdfdemo", "com.artifex.mupdfdemo.MuPDFActivity"));
        // Without this flag, the viewer could not open the content Uri.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // FileProvider derives the type from the file extension, so .pdf resolves to
        // application/pdf.
        i.setDataAndType(contentUri, this.getContentResolver().getType(contentUri));
        try {
            startActivity(i);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getBaseContext(), "No PDF Reader Found In Your Device", Toast.LENGTH_SHORT).show();
        }
        // Runs whether or not the viewer started, so this screen never stays open.
        finish();
    }
}
