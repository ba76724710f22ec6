/*
 * Robolectric tests for ImageShowLastActivity, the paged viewer started with an "index" extra and
 * a "list" of file paths. Each test writes small green PNGs under a fixed external-storage root
 * and launches the activity. It then drives the activity by clicks, pager moves, dialog buttons or
 * touches. The main looper is idled after each step, so posted work runs before the assertions.
 * The paths list belongs to the test instance, so a second launch in one test reuses the files
 * already written.
 */
package com.evvevan.man.photo.suit.maker;

import static android.os.Looper.getMainLooper;
import static com.evvevan.man.photo.suit.maker.CemeraMainActivityTest.awaitDrawable;
import static com.evvevan.man.photo.suit.maker.CemeraMainActivityTest.touch;
import static com.evvevan.man.photo.suit.maker.CemeraMainActivityTest.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * Native graphics mode runs real bitmap encoding and drawing code instead of the legacy graphics
 * shadows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageShowLastActivityTest {

    /**
     * Each launch replaces this, so later clicks and reads go to the newest activity.
     */
    private ImageShowLastActivity activity;

    /** FileProvider keeps the storage root of its first use, so every test here uses one root. */
    @Before
    public void setUp() {
        // The root resolves under the build's target directory, relative to the working directory.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target", "viewer-storage").toAbsolutePath());
    }
    /**
     * This list only grows: it holds absolute paths in page order and is sent whole as the "list"
     * extra.
     */
    private final ArrayList<String> paths = new ArrayList<>();

    /**
     * Writes any missing files IMG_0 to IMG_{count-1}, then starts the viewer at a zero-based
     * index.
     */
    private void launch(int count, int index) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "ManSuit");
        folder.mkdirs();
        // Starting at paths.size() skips files from an earlier launch, so launch(1, 0) after
        // launch(1, 0) writes nothing and only relaunches on IMG_0.
        for (int i = paths.size(); i < count; i++) {
            File file = new File(folder, "IMG_" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GREEN);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getAbsolutePath());
        }
        // The list extra is a fresh copy of paths, and the index is zero-based: index 1 is shown
        // as page 2.
        Intent intent = new Intent().putExtra("index", index).putStringArrayListExtra("list", new ArrayList<>(paths));
        activity = Robolectric.buildActivity(ImageShowLastActivity.class, intent).setup().get();
        // Drains the main looper so work posted during setup has run before any view is read.
        shadowOf(getMainLooper()).idle();
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.pager);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Only the scheme and authority are checked, which requires a URI from the app's FileProvider
     * rather than a file path.
     */
    private static void assertSharedFile(Uri uri) {
        assertEquals("content", uri.getScheme());
        assertEquals("com.evvevan.man.photo.suit.maker.fileprovider", uri.getAuthority());
    }

    @Test
    public void titleFollowsThePageAndTheTransformerShrinksNeighbours() throws Exception {
        // Index 1 of three pages gives the one-based title 2/3.
        launch(3, 1);
        assertEquals("2/3", activity.getTitle().toString());
        assertEquals(1, pager().getCurrentItem());

        pager().setCurrentItem(2, false);
        shadowOf(getMainLooper()).idle();
        assertEquals("3/3", activity.getTitle().toString());
        // After the move to the last page, at least one child must show the neighbour state of
        // scale 0.75 with alpha 0, so the loop ORs across all children.
        boolean shrunk = false;
        for (int i = 0; i < pager().getChildCount(); i++) {
            shrunk |= pager().getChildAt(i).getScaleX() == 0.75f && pager().getChildAt(i).getAlpha() == 0f;
        }
        assertTrue(shrunk);
    }

    @Test
    public void shareAndWallpaperSendChoosersWithContentUris() throws Exception {
        launch(2, 1);
        click(R.id.ib_share);
        // The started activity is a chooser, and the real share intent sits in its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertSharedFile((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The viewer was launched at index 1, so the shared file must be IMG_1.png.
        assertTrue(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath().endsWith("IMG_1.png"));

        click(R.id.ib_wallpaper);
        Intent wallpaper = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, wallpaper.getAction());
        assertSharedFile(wallpaper.getData());
        // The read grant lets the receiving app open the content URI.
        assertTrue((wallpaper.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void whatsAppToastsWhenMissingAndSendsToItWhenInstalled() throws Exception {
        launch(1, 0);
        click(R.id.ib_whatsapp);
        // No package is installed yet, so the button only shows the toast.
        assertTrue(ShadowToast.showedToast("WhatsApp is not installed on your phone"));

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        // Relaunches after the install; paths already holds one entry, so no file is written.
        launch(1, 0);
        click(R.id.ib_whatsapp);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // No chooser is involved here: the intent is aimed straight at the installed package.
        assertEquals("com.whatsapp", sent.getPackage());
        assertSharedFile((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Clicks delete, checks the confirmation text, presses the given dialog button, then idles so
     * the answer's work completes.
     */
    private void answerDelete(int button) {
        click(R.id.ib_delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to Delete?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void deleteAsksRemovesFileAndPageAndTheLastOneClosesTheViewer() throws Exception {
        launch(2, 0);
        // Cancelling must keep both the file on disk and both pages.
        answerDelete(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(new File(paths.get(0)).exists());
        assertEquals(2, pager().getAdapter().getCount());

        // Confirming on page 0 removes IMG_0 from disk and from the pager; one page remains, so
        // the viewer stays open.
        answerDelete(AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(paths.get(0)).exists());
        assertEquals(1, pager().getAdapter().getCount());
        assertFalse(activity.isFinishing());

        // The only page left is IMG_1, and deleting it empties the pager, which must finish the
        // activity with RESULT_OK.
        answerDelete(AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(paths.get(1)).exists());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void pinchZoomsThePage() throws Exception {
        launch(1, 0);
        TouchZoomView page = pager().getChildAt(0).findViewById(R.id.imgZoomView);
        awaitDrawable(page);
        // This is the fitted scale, read once awaitDrawable returns.
        float fitted = values(page.getImageMatrix())[Matrix.MSCALE_X];

        page.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // A second pointer, at index 1, goes down 50 px to the right of the first.
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 150, 100));
        // Moving it to x=250 widens the spread from 50 px to 150 px, a factor of three, so the
        // scale must triple.
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 250, 100));
        assertEquals(3 * fitted, values(page.getImageMatrix())[Matrix.MSCALE_X], 0.01);
    }
}
