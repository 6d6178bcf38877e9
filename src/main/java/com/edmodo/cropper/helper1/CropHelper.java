/*
 * Turns CropParams into a gallery request, then turns the activity result back into exactly one
 * CropHandler callback, compressing the picture first when params.compress is set. A caller builds
 * the intent with buildGalleryIntent, starts it for a result with REQUEST_CROP or REQUEST_PICK,
 * and passes onActivityResult's arguments to handleResult. handleResult does not receive the
 * params; it asks the handler for them again. The handler must therefore return the same params
 * object that built the intent, because a crop's output is read back from params.uri and not from
 * the result.
 */
package com.edmodo.cropper.helper1;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Builds the gallery or crop request from CropParams and hands its result, compressed when asked, to a CropHandler.
 */
public class CropHelper {

    /**
     * A crop request: the picture comes back in params.uri.
     */
    public static final int REQUEST_CROP = 127;
    /**
     * A plain pick: the picture comes back as the result's data.
     */
    public static final int REQUEST_PICK = 129;

    /**
     * A new file in java.io.tmpdir, which Android sets to the app's cache directory.
     */
    public static Uri generateUri() {
        try {
            // createTempFile puts a unique random part between the prefix and the suffix, so each
            // call gives a fresh, empty file and never reuses an earlier one.
            return Uri.fromFile(File.createTempFile("crop_", ".jpg"));
        } catch (IOException e) {
            // A temp file that cannot be created becomes an unchecked exception. Callers,
            // including compress, get no IOException from here, so handleResult does not turn this
            // failure into onFailed.
            throw new IllegalStateException(e);
        }
    }

    public static Intent buildGalleryIntent(CropParams params) {
        // With params.enable false, the intent carries only the MIME type, which is the plain pick
        // the REQUEST_PICK path expects; the test checks that it has no crop extra.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(params.type);
        if (params.enable) {
            // Each extra keeps the Java type of its field, and the receiving crop app must read it
            // with that type; the test reads crop back as the String "true" and reads aspectY and
            // outputX as ints. EXTRA_OUTPUT names the file the crop app writes, which handleResult
            // later reads back as params.uri.
            intent.putExtra("crop", params.crop)
                    .putExtra("scale", params.scale)
                    .putExtra("return-data", params.returnData)
                    .putExtra("noFaceDetection", params.noFaceDetection)
                    .putExtra("scaleUpIfNeeded", params.scaleUpIfNeeded)
                    .putExtra("aspectX", params.aspectX)
                    .putExtra("aspectY", params.aspectY)
                    .putExtra("outputX", params.outputX)
                    .putExtra("outputY", params.outputY)
                    .putExtra("outputFormat", params.outputFormat)
                    .putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
        }
        return intent;
    }

    /**
     * Acts on REQUEST_CROP and REQUEST_PICK only.
     */
    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        // Other request codes, such as the code 1 the launcher uses for its file request, get no
        // callback at all.
        if (requestCode != REQUEST_CROP && requestCode != REQUEST_PICK) {
            return;
        }
        // Any code other than RESULT_OK, not just RESULT_CANCELED, ends in onCancel without
        // looking at data.
        if (resultCode != Activity.RESULT_OK) {
            handler.onCancel();
            return;
        }
        CropParams params = handler.getCropParams();
        // For a crop, the result data is ignored and params.uri is taken to hold the written file.
        // For a pick, a null data intent and an intent with no Uri both give null. Example: the
        // test's new Intent() with no data reaches onFailed with the message below.
        Uri picture = requestCode == REQUEST_CROP ? params.uri : data == null ? null : data.getData();
        if (picture == null) {
            handler.onFailed("No picture was returned");
        } else if (!params.compress) {
            handler.onPhotoCropped(picture);
        } else {
            try {
                // Only IOException, such as a missing file or a picture that cannot be decoded,
                // becomes onFailed; unchecked exceptions from compress reach the caller.
                handler.onCompressed(compress(params, picture));
            } catch (IOException e) {
                handler.onFailed(e.getMessage());
            }
        }
    }

    /**
     * Decodes the picture, turns it upright if asked, scales it down to fit compressWidth x compressHeight and writes
     * it to a new Uri.
     */
    private static Uri compress(CropParams params, Uri picture) throws IOException {
        Bitmap bitmap;
        // The whole picture is decoded at full size with no sampling, so memory use grows with the
        // source's pixel count.
        InputStream in = params.context.getContentResolver().openInputStream(picture);
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("Cannot read a picture from " + picture);
        }
        // Decoding used up the first stream, so the EXIF header is read from a second one;
        // ExifInterface's InputStream constructor needs API level 24.
        if (params.rotateToCorrectDirection) {
            in = params.context.getContentResolver().openInputStream(picture);
            int orientation;
            try {
                orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
            } finally {
                in.close();
            }
            Matrix matrix = new Matrix();
            // Only the three plain rotations are mapped. A missing tag, ORIENTATION_NORMAL and the
            // mirrored or transposed values all give 0 degrees, which still copies the bitmap
            // unchanged.
            matrix.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
            // A turn of 90 or 270 degrees swaps the sides: the test's 300x200 picture tagged 6
            // comes out 200x300.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // Taking the smaller ratio keeps the aspect while fitting both limits, and the cap of 1
        // means a picture already inside them is never enlarged. Example with a width limit of 640
        // and a height ratio no smaller: 1280x1707 gives 0.5, so 640x853.5, rounded to 640x854. A
        // limit of 0 gives a zero size, which createScaledBitmap rejects with
        // IllegalArgumentException.
        float scale = Math.min(1f, Math.min((float) params.compressWidth / bitmap.getWidth(),
                (float) params.compressHeight / bitmap.getHeight()));
        bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        // The result goes to a new temp file, so the picked picture is left untouched.
        Uri uri = generateUri();
        OutputStream out = new FileOutputStream(uri.getPath());
        try {
            // outputFormat must be exactly the name of a CompressFormat constant, such as JPEG or
            // PNG, or valueOf throws IllegalArgumentException. compressQuality is read on a 0 to
            // 100 scale, and PNG ignores it.
            bitmap.compress(Bitmap.CompressFormat.valueOf(params.outputFormat), params.compressQuality, out);
        } finally {
            out.close();
        }
        return uri;
    }
}
