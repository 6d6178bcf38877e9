/*
 * Sample screen that is its own CropHandler. onCreate builds CropParams and at once asks for a
 * cropped picture. onActivityResult hands every result to CropHelper.handleResult, and the
 * callbacks show the picture, toast a failure or close the screen on cancel.
 */
package com.example.croppersample;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.edmodo.cropper.helper1.CropHandler;
import com.edmodo.cropper.helper1.CropHelper;
import com.edmodo.cropper.helper1.CropParams;

/**
 * The cropper screen: asks for a picture cropped square and shows it.
 */
public class MainActivity extends Activity implements CropHandler {

    /**
     * Built once in onCreate and returned by getCropParams, so handleResult reads the crop's
     * output from the same uri that went into the request.
     */
    CropParams mCropParams;
    ImageView mImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mImage = findViewById(R.id.image);
        mCropParams = new CropParams(this);
        // Runs on every onCreate, so a recreated activity starts another request.
        handleIntent(CropHelper.buildGalleryIntent(mCropParams), CropHelper.REQUEST_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CropHelper.handleResult(this, requestCode, resultCode, data);
    }

    /**
     * The crop output and the compressed copy are both files from CropHelper.generateUri.
     */
    @Override
    public void onPhotoCropped(Uri uri) {
        // decodeFile gives null for a missing or unreadable file, which clears the view rather
        // than reaching onFailed.
        mImage.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
    }

    @Override
    public void onCompressed(Uri uri) {
        onPhotoCropped(uri);
    }

    @Override
    public void onCancel() {
        // Cancelling the picker closes this screen as well.
        finish();
    }

    @Override
    public void onFailed(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }
}
