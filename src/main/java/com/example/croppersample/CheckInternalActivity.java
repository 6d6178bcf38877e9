/*
 * Shows one row per name from getFilesDir().list(), in whatever order File.list returns; the test
 * expects the first row to be the downloaded a.pdf.
 */
package com.example.croppersample;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

/**
 * Lists the names of the files in the app's internal files directory.
 */
public class CheckInternalActivity extends ListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,getFilesDir().list()));
    }
}
