package com.evvevan.man.photo.suit.maker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists the saved images from the "ManSuit" folder, newest name first, and opens one in a pager on
 * tap.
 */
public class GridImageSavedActivity extends Activity {

    private List<String> mImagePaths = new ArrayList<String>();
    private GridView myGridView;
    private GridViewAdapter adapter;
    private File mDirectory;
    private Thread mThread;
    private static int API = Build.VERSION.SDK_INT;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 300 matches viewImage; the viewer only returns RESULT_OK after it deleted a
        // file, so the list is reloaded only then.
        if (requestCode == 300 && resultCode == RESULT_OK){
            loadingImages();
        }
        AdsJone.maybeShowAd(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_grid);
        myGridView = findViewById(R.id.gridv_saved);



        // The adapter holds this same list object, so refilling mImagePaths on the UI thread and
        // then calling notifyDataSetChanged refreshes the grid.
        adapter = new GridViewAdapter(this, mImagePaths);
        TextView textV = findViewById(R.id.nun_image);
        textV.setTypeface(Typeface.createFromAsset(getAssets(), "SketchRockwell-Bold.ttf"));
        AdsJone.getInstance().showAds(this);

        // API is read once from SDK_INT; the empty view is only attached on level 11 or higher.
        if (API >= Build.VERSION_CODES.HONEYCOMB) {
            myGridView.setEmptyView(findViewById(R.id.empty_Show));
        }
        myGridView.setAdapter(adapter);


        myGridView.setLongClickable(true);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Taps open the viewer only while nothing is selected.
                if (adapter.getSelectedCount() == 0) {
                    viewImage(position);
                }
            }
        });
        myGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // The long press toggles the cell's selection; returning true consumes it, so it
                // never falls through to the click handler.
                adapter.toggleSelection(position);
                return true;
            }
        });
        loadingImages();
    }





    @Override
    protected void onDestroy() {
        try {
            // Interrupting only sets the flag; the loader never checks it, so a running scan still
            // finishes and posts to the UI.
            if ((mThread != null) && mThread.isAlive()) {
                mThread.interrupt();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    private void viewImage(int position) {
        Intent i = new Intent(this, ImageShowLastActivity.class);
        i.putExtra("index", position);
        // The cast holds because mImagePaths is created as an ArrayList; the viewer gets a copy of
        // the paths and the index into that order.
        i.putStringArrayListExtra("list", (ArrayList<String>)mImagePaths);
        startActivityForResult(i, 300);
    }

    /**
     * Check the folder exists or not
     * create folder and
     * loop all image files and add to list.
     */
    public void loadingImages() {
        // Each call starts a new thread and overwrites mThread, so onDestroy can interrupt only
        // the latest one.
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + CreateFolderUtils._NAME_PATH);
                    if (!mDirectory.exists()) {
                        mDirectory.mkdirs();
                    }

                    // Both checks throw into the catch below, which only logs; the grid then keeps
                    // its earlier contents.
                    if (!mDirectory.canRead()) {
                        throw new Exception("Can't read this path");
                    }
                    // Test Path. If it is a folder or not
                    if (!mDirectory.isDirectory()) {
                        throw new Exception("Path is a not a directory");
                    }

                    String mPath;
                    // listFiles can return null, for example without read permission, and the
                    // sort then throws; the catch only logs it.
                    File[] files = mDirectory.listFiles();
                    Arrays.sort(files);
                    // The paths are gathered here, and the UI thread puts them in the list that the
                    // adapter reads, and tells the grid at once.
                    final List<String> paths = new ArrayList<String>();
                    for (int i = 0; i < files.length; i++) {
                        mPath = files[i].getAbsolutePath();
                        // Matches the extension anywhere in the path, so "a.jpg.txt" also counts.
                        if (mPath.contains(".png") || mPath.contains(".jpg") || mPath.contains(".jpeg")) {
                            paths.add(mPath);
                        }
                    }
                    // Reverses the name order, so the newest name comes first.
                    Collections.reverse(paths);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mImagePaths.clear();
                            mImagePaths.addAll(paths);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mThread.start();
    }


    @Override
    public void onBackPressed() {
        // Back first clears a selection and only closes the screen when none is left.
        if (adapter != null && adapter.getSelectedCount() > 0) {
            adapter.removeSelection();
        } else {
            super.onBackPressed();
        }
    }
}
