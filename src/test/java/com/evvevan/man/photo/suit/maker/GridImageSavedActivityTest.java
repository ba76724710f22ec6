/*
 * Robolectric tests of GridImageSavedActivity over files in the ManSuit folder of external
 * storage. Helpers create empty files there, launch the activity and poll until the adapter count
 * reaches an expected number, because a loader thread fills the list. shown() reads the listed
 * paths back from the adapter. The tests check that images are listed and a text file is skipped.
 * They check that a tap opens ImageShowLastActivity for a result, and that the list reloads when
 * it returns. They also cover the empty view and long-press selection with back.
 */
package com.evvevan.man.photo.suit.maker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class GridImageSavedActivityTest {

    private GridImageSavedActivity activity;
    private GridView grid;

    private static File folder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "ManSuit");
        // mkdirs lets the files be created on fresh storage. Its result is ignored when the folder
        // already exists.
        folder.mkdirs();
        return folder;
    }

    private static String saved(String name) throws Exception {
        File file = new File(folder(), name);
        // Empty files are enough for these listing checks.
        file.createNewFile();
        return file.getAbsolutePath();
    }

    private void launch(int images) throws Exception {
        activity = Robolectric.buildActivity(GridImageSavedActivity.class).setup().get();
        grid = activity.findViewById(R.id.gridv_saved);
        waitForImages(images);
    }

    /** Waits for the loader thread to fill the list and for the grid to be told. */
    private void waitForImages(int count) throws Exception {
        // Polls up to 500 times 10 ms. If the count never matches, the loop just ends and the
        // test's own assertions show the difference.
        for (int i = 0; i < 500 && grid.getAdapter().getCount() != count; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // The count can match before the grid has been told, so one more sleep and idle follow.
        Thread.sleep(50);
        shadowOf(getMainLooper()).idle();
    }

    private ArrayList<String> shown() {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            paths.add((String) grid.getAdapter().getItem(i));
        }
        return paths;
    }

    @Test
    public void gridShowsTheFolderImagesAndTapOpensViewer() throws Exception {
        String png = saved("IMG_1.png");
        String jpeg = saved("IMG_2.jpeg");
        saved("notes.txt");
        launch(2);

        assertEquals(new HashSet<>(Arrays.asList(png, jpeg)), new HashSet<>(shown()));
        assertEquals(2, shown().size());
        // Taps the second item, at position 1 with id 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent viewer = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageShowLastActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the tapped position as "index" and the whole shown list as "list".
        assertEquals(1, viewer.getIntExtra("index", -1));
        assertEquals(shown(), viewer.getStringArrayListExtra("list"));

        new File(png).delete();
        // Returning RESULT_OK from the viewer makes the activity load the folder again, now
        // without the deleted png.
        shadowOf(activity).receiveResult(viewer, Activity.RESULT_OK, null);
        // The loader leaves the grid's list alone until the UI thread takes its result.
        Thread.sleep(200);
        // With the main looper not idled, the adapter still counts both files.
        assertEquals(2, grid.getAdapter().getCount());
        waitForImages(1);
        // After the reload only the jpeg remains.
        assertEquals(Arrays.asList(jpeg), shown());
    }

    @Test
    public void emptyFolderShowsTheEmptyViewInItsFont() throws Exception {
        launch(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_Show).getVisibility());
        // An empty folder hides the grid entirely rather than leaving it blank.
        assertEquals(View.GONE, grid.getVisibility());
        Typeface font = ((TextView) activity.findViewById(R.id.nun_image)).getTypeface();
        // The empty-view text has its own typeface, neither the default nor null.
        assertNotEquals(Typeface.DEFAULT, font);
        assertNotEquals(null, font);
    }

    @Test
    public void longPressSelectsAndBackClearsTheSelectionFirst() throws Exception {
        saved("IMG_1.png");
        launch(1);
        // The long-click listener is called directly, then the looper is idled so the item can
        // redraw its mark.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.img_Select).getVisibility());

        // While an item is selected, a tap starts no activity.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The first back only clears the selection and keeps the activity open.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.img_Select).getVisibility());
        activity.onBackPressed();
        // With nothing selected, back finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
