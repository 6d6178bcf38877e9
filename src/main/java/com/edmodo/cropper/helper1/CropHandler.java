/*
 * Callbacks a crop flow reports to: a cropped or compressed Uri, a cancel, or a failure message,
 * plus launching intents and supplying parameters.
 */
package com.edmodo.cropper.helper1;

import android.content.Intent;
import android.net.Uri;

public interface CropHandler {

    public void onPhotoCropped(Uri uri);

    public void onCompressed(Uri uri);

    public void onCancel();

    public void onFailed(String message);

    public void handleIntent(Intent intent, int requestCode);

    public CropParams getCropParams();
}
