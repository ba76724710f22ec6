/*
 * Robolectric tests of CemeraMainActivity with native graphics, so bitmaps hold real pixels. A
 * shadow camera keeps the camera last opened and answers a capture with a prepared JPEG. setUp
 * registers a back camera as id 0 and a front one as id 1, and draws that JPEG. Helpers launch the
 * screen, click and then idle the main looper, and read which drawable resource a view shows.
 * capture() goes through the shutter click and the autofocus callback. Tests cover preview, suits,
 * swap, flash, orientation and mirroring of the photo, gestures, saving, back, and photos from the
 * gallery or other apps.
 */
package com.evvevan.man.photo.suit.maker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CemeraMainActivityTest.TestCamera.class)
public class CemeraMainActivityTest {

    /** The device's camera: remembers the one last opened and takes the test's JPEG as its picture. */
    @Implements(Camera.class)
    public static class TestCamera extends ShadowCamera {
        /**
         * Static so tests can reach the camera the activity opened. Each open overwrites it.
         */
        static Camera opened;
        /**
         * Filled in setUp before any launch.
         */
        static byte[] picture;
        @RealObject
        private Camera realCamera;

        @Implementation
        protected static Camera open(int cameraId) {
            // The stock shadow does the opening. This override only keeps the result.
            opened = ShadowCamera.open(cameraId);
            return opened;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The JPEG callback runs at once on the caller's thread with the prepared bytes. The
            // shutter and raw callbacks are never called.
            jpeg.onPictureTaken(picture, realCamera);
        }
    }

    private ActivityController<CemeraMainActivity> controller;
    private CemeraMainActivity activity;

    @Before
    public void setUp() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The ids are the indices the activity sees when it walks the cameras.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        // A landscape frame, red on the left and blue on the right.
        Bitmap frame = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.BLUE);
        // The clip limits the second fill to the left 40 of the 80 columns, leaving the right half
        // blue.
        canvas.clipRect(0, 0, 40, 60);
        canvas.drawColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The JPEG bytes are what the activity decodes, turns and shows as the photo.
        frame.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        TestCamera.picture = jpeg.toByteArray();
    }

    private void launch(Intent intent) {
        // setup() runs the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(CemeraMainActivity.class, intent).setup();
        activity = controller.get();
        // Idling runs whatever the activity posted to the main looper while starting.
        shadowOf(getMainLooper()).idle();
    }

    private void launch() {
        // The default launch matches MainActivity's start button.
        launch(new Intent().putExtra("init", true));
    }

    private View preview() {
        // The preview frame's first child is the live ViewCamera, or the ZoomRotateImageView with
        // a photo.
        return ((ViewGroup) activity.findViewById(R.id.frem_preview)).getChildAt(0);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private int drawn(int id) {
        // getCreatedFromResId gives the resource the drawable was loaded from, which tells which
        // suit or icon is on show.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void assertLiveCamera() {
        assertTrue(preview() instanceof ViewCamera);
        // A live camera shows the shutter and hides the save button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageButton_capute).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageButton_camerasave).getVisibility());
    }

    private ZoomRotateImageView capture() {
        click(R.id.imageButton_capute);
        // After the shutter click the test reports a successful autofocus. The capture follows
        // from there, and the shadow's takePicture delivers the JPEG.
        shadowOf(TestCamera.opened).invokeAutoFocusCallback(true, TestCamera.opened);
        shadowOf(getMainLooper()).idle();
        return (ZoomRotateImageView) preview();
    }

    private static boolean isRed(int color) {
        // Loose limits absorb JPEG colour drift: red above 180 with blue below 80.
        return Color.red(color) > 180 && Color.blue(color) < 80;
    }

    @Test
    public void previewShowsBackCameraInPortraitUnderFirstSuit() {
        // A second back camera is left closed: only the first one found opens.
        Camera.CameraInfo secondBack = new Camera.CameraInfo();
        secondBack.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(2, secondBack);
        launch();
        // The fake surface holder never creates a surface itself, so each registered callback is
        // called by hand. That is what makes ViewCamera start the preview.
        for (SurfaceHolder.Callback callback : shadowOf((ViewCamera) preview()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(shadowOf((ViewCamera) preview()).getFakeSurfaceHolder());
        }
        // Id 0 is the first back camera. The second back camera at id 2 stays closed.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(TestCamera.opened).isPreviewing());
        // ViewCamera turns the preview display by 90 degrees.
        assertEquals(90, shadowOf(TestCamera.opened).getDisplayOrientation());
        // The screen starts on the first suit.
        assertEquals(R.drawable.apsuit1, drawn(R.id.manSuit_pic));
    }

    @Test
    public void suitsStepAndWrapAtBothEnds() {
        launch();
        // Left from the first suit wraps to apsuit15, the last one. Right from there wraps to
        // apsuit1, and right again steps to apsuit2.
        click(R.id.imageButton_left);
        assertEquals(R.drawable.apsuit15, drawn(R.id.manSuit_pic));
        click(R.id.imageButton_right);
        assertEquals(R.drawable.apsuit1, drawn(R.id.manSuit_pic));
        click(R.id.imageButton_right);
        assertEquals(R.drawable.apsuit2, drawn(R.id.manSuit_pic));
    }

    @Test
    public void swapChangesCameraAndIcon() {
        launch();
        click(R.id.imageButton_swap);
        // Swap opens id 1, the front camera from setUp, inside a new ViewCamera.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(preview() instanceof ViewCamera);
        // The swap icon then offers the back camera, and after a second swap the front one again.
        assertEquals(R.drawable.button_back_cemera_selector, drawn(R.id.imageButton_swap));
        click(R.id.imageButton_swap);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(R.drawable.front_cemera_selector, drawn(R.id.imageButton_swap));
    }

    @Test
    public void flashSwitchesTorchAndIcon() {
        launch();
        Camera.Parameters parameters = TestCamera.opened.getParameters();
        // The supported modes are set on the parameters and written back to the camera before the
        // first click.
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        TestCamera.opened.setParameters(parameters);
        click(R.id.imageButton_flash);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, TestCamera.opened.getParameters().getFlashMode());
        // The icon shows what the next click does: with the torch on it offers flash off.
        assertEquals(R.drawable.btn_flash_off_selector, drawn(R.id.imageButton_flash));
        click(R.id.imageButton_flash);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, TestCamera.opened.getParameters().getFlashMode());
        assertEquals(R.drawable.btn_flash_on_selector, drawn(R.id.imageButton_flash));
    }

    @Test
    public void captureShowsTurnedPhotoWithSaveAndRetake() {
        launch();
        ZoomRotateImageView shown = capture();
        Bitmap photo = ((android.graphics.drawable.BitmapDrawable) shown.getDrawable()).getBitmap();
        // The 80 by 60 landscape frame comes back taller than wide.
        assertTrue(photo.getHeight() > photo.getWidth());
        // Turned by 90 degrees: the frame's left (red) half is now on top.
        assertTrue(isRed(photo.getPixel(photo.getWidth() / 2, 2)));
        // Three pixels in from the bottom edge is sampled, away from the edge itself.
        assertFalse(isRed(photo.getPixel(photo.getWidth() / 2, photo.getHeight() - 3)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageButton_camerasave).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageButton_retake).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageButton_capute).getVisibility());

        // A pause before saving (screen off) keeps the unsaved photo and its controls.
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        // The same view object is still in place, so the pause did not swap the photo back for the
        // camera.
        assertTrue(shown == preview());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageButton_camerasave).getVisibility());
    }

    @Test
    public void frontCaptureIsMirrored() {
        launch();
        click(R.id.imageButton_swap);
        Bitmap photo = ((android.graphics.drawable.BitmapDrawable) capture().getDrawable()).getBitmap();
        // For the front camera red lands at the bottom rather than the top, unlike the back
        // camera's photo.
        assertFalse(isRed(photo.getPixel(photo.getWidth() / 2, 2)));
        assertTrue(isRed(photo.getPixel(photo.getWidth() / 2, photo.getHeight() - 3)));
    }

    static MotionEvent touch(int action, float... xy) {
        // One pointer per x,y pair with ids 0, 1 and so on. An unpaired last value is dropped by
        // the integer halving.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // After the coordinates come meta state, button state, x and y precision, device, edge
        // flags, source and flags: precision 1, all others 0.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    @Test
    public void oneFingerMovesAndTwoFingersZoomAndTurnThePhoto() {
        launch();
        ZoomRotateImageView photo = capture();
        float[] fitted = values(photo.getImageMatrix());

        // The finger moves 30 px right and 10 px down, so only the translation should change, by
        // that amount.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 110));
        float[] moved = values(photo.getImageMatrix());
        assertEquals(fitted[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 0.01);
        assertEquals(fitted[Matrix.MTRANS_Y] + 10, moved[Matrix.MTRANS_Y], 0.01);

        // Pointer index 1 in the action's high bits marks the second finger as the one going down.
        // The saved midpoint is (180, 110) and the distance 100.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 130, 110, 230, 110));
        // The second finger goes to (130, 310): 200 px from the first, straight below it, an angle
        // of 90 degrees against the starting 0.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 110, 130, 310));
        float[] turned = values(photo.getImageMatrix());
        // The fingers went from 100 px apart, level, to 200 px apart, upright: twice the size, a quarter turn.
        assertEquals(0, turned[Matrix.MSCALE_X], 0.01);
        assertEquals(2 * moved[Matrix.MSCALE_X], turned[Matrix.MSKEW_Y], 0.01);

        photo.setEnabled(false);
        // A disabled view returns false, so it does not take the gesture.
        assertFalse(photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10)));
    }

    @Test
    public void saveWritesPhotoAndSuitToManSuitAndReturnsToCamera() throws Exception {
        launch();
        capture();
        click(R.id.imageButton_camerasave);
        // The saved toast comes late, so the loop polls up to 500 times 10 ms, idling the looper
        // each time.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }

        File[] saved = new File(Environment.getExternalStorageDirectory(), "ManSuit").listFiles();
        assertEquals(1, saved.length);
        // Names start with IMG_ and today's date as MMddyyyy.
        assertTrue(saved[0].getName().startsWith("IMG_" + new SimpleDateFormat("MMddyyyy").format(new Date())));
        assertEquals("Picture saved at " + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        Bitmap image = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        View capture = activity.findViewById(R.id.capture);
        // The saved picture is as wide as the capture view, the area holding photo and suit.
        assertEquals(capture.getWidth(), image.getWidth());
        // The photo's red half shows above the suit, whose colour fills the bottom.
        assertTrue(isRed(image.getPixel(image.getWidth() / 2, image.getHeight() / 4)));
        Bitmap suit = BitmapFactory.decodeResource(activity.getResources(), R.drawable.apsuit1);
        // The middle pixel near the bottom must equal the suit's bottom-centre pixel exactly.
        assertEquals(suit.getPixel(suit.getWidth() / 2, suit.getHeight() - 1), image.getPixel(image.getWidth() / 2, image.getHeight() - 2));
        // After saving, the screen goes back to the live camera.
        assertLiveCamera();
    }

    @Test
    public void retakeAndBackReturnToLiveCamera() {
        launch();
        capture();
        click(R.id.imageButton_retake);
        assertLiveCamera();
        capture();
        // Back with a photo shown returns to the live camera rather than leaving.
        activity.onBackPressed();
        assertLiveCamera();
    }

    @Test
    public void backOnLiveCameraLeavesForTheStartScreenUnlessOpenedFromIt() {
        launch();
        activity.onBackPressed();
        // Opened with "init", back only finishes and starts nothing.
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Without the extra, back starts MainActivity and then finishes.
        launch(new Intent());
        activity.onBackPressed();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private String imageFile(int width, int height) throws Exception {
        // The width in the name keeps two images in one test from sharing a file.
        File file = new File(activity.getCacheDir(), "picked" + width + ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Solid red, so only the size of the picture matters.
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Picasso decodes on its own thread and hands in its results on the main looper after a delay. */
    static void awaitDrawable(ImageView view) throws InterruptedException {
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            // idleFor moves the looper's clock 50 ms ahead so delayed posts fall due.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private void assertPhotoUnderSuit(String path) throws Exception {
        ImageView photo = (ZoomRotateImageView) preview();
        // A large photo is scaled by Picasso.
        awaitDrawable(photo);
        // The drawable must be exactly as wide as the decoded file.
        assertEquals(BitmapFactory.decodeFile(path).getWidth(), photo.getDrawable().getIntrinsicWidth());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageButton_back).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageButton_camerasave).getVisibility());
    }

    @Test
    public void galleryPickPutsThePhotoUnderTheSuit() throws Exception {
        launch();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        TestImages.register(picked, imageFile(40, 60));
        click(R.id.imageButton_gallery);
        // The gallery button asks for a result with ACTION_GET_CONTENT. The test answers it with
        // the registered URI.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
        assertPhotoUnderSuit(TestImages.pathOf(picked));

        // A panorama, wider than the screen but low, is not enlarged.
        Uri panorama = Uri.parse("content://media/external/images/media/10");
        TestImages.register(panorama, imageFile(800, 40));
        click(R.id.imageButton_gallery);
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(panorama));
        assertPhotoUnderSuit(TestImages.pathOf(panorama));
    }

    @Test
    public void sharedImageOpensUnderTheSuitAndAnUnknownOneKeepsTheCamera() throws Exception {
        launch();
        Uri shared = Uri.parse("content://media/external/images/media/8");
        TestImages.register(shared, imageFile(40, 60));

        // Each launch builds a new activity: first SEND with the stream extra, then VIEW with the
        // URI as data.
        launch(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, shared));
        assertPhotoUnderSuit(TestImages.pathOf(shared));
        launch(new Intent(Intent.ACTION_VIEW, shared));
        assertPhotoUnderSuit(TestImages.pathOf(shared));

        // Image 9 was never registered with TestImages, so the screen keeps the live camera.
        launch(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/9")));
        assertLiveCamera();
    }
}
