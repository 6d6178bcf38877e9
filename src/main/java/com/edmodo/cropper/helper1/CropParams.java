/*
 * Mutable bundle of settings for an image pick and crop request, filled with defaults when it is
 * constructed. The constructor sets each field and then calls refreshUri, which asks
 * CropHelper.generateUri for the output Uri. Because every field is public, a caller such as
 * LauncherActivity changes values on the instance after construction, and those changes last for
 * that instance's lifetime.
 */
package com.edmodo.cropper.helper1;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class CropParams {

    public static final int DEFAULT_ASPECT = 1;
    public static final int DEFAULT_COMPRESS_HEIGHT = 854;
    public static final int DEFAULT_COMPRESS_QUALITY = 90;
    public static final int DEFAULT_COMPRESS_WIDTH = 640;
    public static final int DEFAULT_OUTPUT = 300;

    public static final String CROP_TYPE = "image/*";
    /**
     * JPEG is an enum constant, so toString gives its name, "JPEG".
     */
    public static final String OUTPUT_FORMAT = Bitmap.CompressFormat.JPEG.toString();

    public Context context;

    /**
     * 調用Intent
     */
    public String type;

    /**
     * 設置結果輸出Uri
     */
    public Uri uri;

    /**
     * 設置結果輸出格式
     */
    public String outputFormat;

    /**
     * 可供Intent調用的參數
     */
    public String crop;
    public boolean scale;
    public boolean returnData;
    public boolean noFaceDetection;
    public boolean scaleUpIfNeeded;
    /**
     * 使用includeCamerIntents
     */
    public boolean enable;
    /**
     * 是否旋轉到正確的顯示方向
     */
    public boolean rotateToCorrectDirection;
    /**
     * 是否壓縮
     */
    public boolean compress;
    /**
     * Quality is on the 0 to 100 scale used by Bitmap.compress; the default is 90.
     */
    public int compressQuality;
    public int compressWidth;
    public int compressHeight;

    /**
     * Both default to 1, which gives a square 1:1 crop ratio.
     */
    public int aspectX;
    public int aspectY;

    /**
     * Both default to 300, so the default output is 300 by 300.
     */
    public int outputX;
    public int outputY;

    public CropParams(Context context) {
        this.context = context;

        type = CROP_TYPE;
        outputFormat = OUTPUT_FORMAT;

        crop = "true";
        scale = true;
        returnData = false;// required
        noFaceDetection = true;
        scaleUpIfNeeded = true;
        enable = true;
        rotateToCorrectDirection = false;

        compress = false;
        compressQuality = DEFAULT_COMPRESS_QUALITY;
        compressWidth = DEFAULT_COMPRESS_WIDTH;
        compressHeight = DEFAULT_COMPRESS_HEIGHT;

        aspectX = DEFAULT_ASPECT;
        aspectY = DEFAULT_ASPECT;

        outputX = DEFAULT_OUTPUT;
        outputY = DEFAULT_OUTPUT;
        // Runs last, so every new instance already has an output Uri.
        refreshUri();
    }

    /**
     * Calling this again replaces uri with a freshly generated one.
     */
    public void refreshUri() {
        uri = CropHelper.generateUri();
    }
}
