/*
 * onCreate binds the RecyclerView, fills the status list and only then attaches the adapter, so
 * the adapter receives the full list and no change notice is needed.
 */
package com.lanvedor.statusdownloaders;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists every file of the .Statuses folder in a one-column grid.
 */
public class GalleryActivity extends AppCompatActivity{
    RecyclerView statusList;
    List<StatusItem> statuses;

    private void setupRecycler(){
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        statusList.setLayoutManager(layoutManager);
        StatusAdapter statusAdapter = new StatusAdapter(this, statuses);
        statusList.setAdapter(statusAdapter);
    }

    private void loadStatuses(){
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Starting at 4 makes the second file the first ad row. File one moves the count to 5.
        // File two sees 5, is flagged and resets the count to 1. Files 2, 7, 12 and so on are
        // flagged.
        int filesSinceAd = 4;
        File folder = new File(path, "/Whatsapp/Media/.Statuses/");
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                StatusItem status = new StatusItem();
                // Subfolders are skipped and do not advance the ad count.
                if (file.isFile()) {
                    // one file in five is flagged to show a native ad
                    if (filesSinceAd == 5) {
                        status.setAdRow(true);
                        filesSinceAd = 1;
                    } else {
                        status.setAdRow(false);
                        filesSinceAd ++;
                    }

                    status.setPath(file.toString());
                    statuses.add(status);
                }
            }
        }
    }

    private void bindViews(){
        statusList = (RecyclerView) findViewById(R.id.files);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        bindViews();
        statuses = new ArrayList<>();
        loadStatuses();
        setupRecycler();
    }
}
