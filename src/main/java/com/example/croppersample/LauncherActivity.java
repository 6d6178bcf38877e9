/*
 * Menu screen that lists seven demo entries; a tap starts the matching screen or a picker. The
 * activity is also the CropHandler. Every activity result is forwarded to CropHelper.handleResult
 * with this activity as the handler, and the outcome callbacks report through Toasts. A single
 * CropParams, created in onCreate, is used both to build the gallery intent and to answer
 * getCropParams.
 */
package com.example.croppersample;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.edmodo.cropper.helper1.CropHandler;
import com.edmodo.cropper.helper1.CropHelper;
import com.edmodo.cropper.helper1.CropParams;

public class LauncherActivity extends ListActivity implements CropHandler {
    /**
     * The adapter shows these in order, so a row's position equals its leading digit and selects
     * the matching switch case.
     */
    static public final String[] options = { "0. 剪裁相片",
            "1. 從媒體選擇相片",
            "2. 從媒體選擇PDF",
            "3. 下載網路檔案",
            "4. 查看內部檔案",
            "5. 內部檔案跨APP分享至外部PDF讀取器",
            "6. 相片註記"};
    /**
     * Created once in onCreate. Settings changed by entry 1 remain for the life of the activity,
     * and getCropParams returns them.
     */
    CropParams mCropParams;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,options));
        mCropParams = new CropParams(this);
    }
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = null;
        switch(position){
            case 0:
            // Grouped with case 0, so any position without its own case opens MainActivity.
            default:
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case 1:
                // Set on the shared instance before the intent is built from it, and still set on
                // later clicks.
                mCropParams.enable = false;
                mCropParams.compress = true;
                intent = CropHelper.buildGalleryIntent(mCropParams);
                // Launching with REQUEST_PICK is what lets handleResult recognise the returning
                // pick.
                startActivityForResult(intent, CropHelper.REQUEST_PICK);
                break;
            case 2:
                try {

                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/*|file/*");
                    // Uses request code 1. Its result also passes through onActivityResult to
                    // handleResult.
                    startActivityForResult(intent, 1);
                } catch (ActivityNotFoundException ex) {
                    // Reached when no installed app can handle the intent; a Toast appears in
                    // place of a crash.
                    Toast.makeText(getBaseContext(),
                            "No File (Manager / Explorer)" + "etc Found In Your Device", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case 3:
                intent = new Intent(this, DownloadActivity.class);
                startActivity(intent);
                break;
            case 4:
                intent = new Intent(this, CheckInternalActivity.class);
                startActivity(intent);
                break;
            case 5:
                intent = new Intent(this, ShareThenDispatchActivity.class);
                startActivity(intent);
                break;
            // Position 6 is the last list entry and starts nothing. Positions 7 to 10 cannot come
            // from a seven-item list.
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is handed to handleResult along with this
        // activity as the CropHandler.
        CropHelper.handleResult(this, requestCode, resultCode, data);
    }

    // Item 1's pick comes back here; the launcher tells its outcome in a Toast.
    @Override
    public void onPhotoCropped(Uri uri) {
        Toast.makeText(getBaseContext(), uri.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCompressed(Uri uri) {
        // Compressed results are shown the same way as cropped ones, as the Uri in a Toast.
        onPhotoCropped(uri);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFailed(String message) {
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        // The result of this launch returns through onActivityResult, and from there to
        // handleResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }
}
