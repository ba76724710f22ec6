/*
 * Runs a camera screen that shows a live preview under a suit picture overlay, and lets the user
 * take a photo or pick one from the gallery, then save the composed screen as a PNG. Two enums
 * drive the UI: STATE switches between capturing and saving, and MODE records whether the shown
 * photo came from the camera or from the gallery. Statechangecondition and ModechangeCondition
 * show and hide the buttons to match those two values. onResume and the back and retake paths
 * reopen the camera through onClickCamera, while onPause, the picture callback and onGalleryStage
 * release it. Saving goes from onSaveing through a worker thread to findSavedPath, and the saved
 * path comes back to a listener on the UI thread.
 */
package com.evvevan.man.photo.suit.maker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CemeraMainActivity extends Activity {

    /**
     * Holds the 14 overlay drawables in display order; mIndex picks one, so valid indexes run from
     * 0 to 13.
     */
    private int[] suit = {R.drawable.apsuit1, R.drawable.apsuit2, R.drawable.apsuit4, R.drawable.apsuit5, R.drawable.apsuit6,
            R.drawable.apsuit7, R.drawable.apsuit8, R.drawable.apsuit9, R.drawable.apsuit10, R.drawable.apsuit11, R.drawable.apsuit12,
            R.drawable.apsuit13, R.drawable.apsuit14, R.drawable.apsuit15};

    ImageView mImageOverlay;
    private int mIndex = 0 ;
    private Camera mCamera;
    private ViewCamera mCameraPreview;
    private FrameLayout mMainPreview;
    /**
     * SUITCAPTURE means a live preview is expected, and SAVE means a still photo is on screen
     * waiting to be saved or retaken.
     */
    private STATE mStates = STATE.SUITCAPTURE;
    /**
     * SUITCAMERA means the shown photo came from the camera, and GALLERY means it came from a
     * file; onClickCamera(null) reopens the camera only in SUITCAMERA.
     */
    private MODE mModes = MODE.SUITCAMERA;
    private ZoomRotateImageView mImageHolders;
    /**
     * Both start as the display size, but the layout callback in onCreate replaces heights with
     * the measured height of the preview frame.
     */
    private int widths;
    private int heights;
    private static Object mLock = new Object();
    ImageButton imageButton_swap,imageButton_capute,imageButton_retake,
            imageButton_gallery,imageButton_flash,imageButton_back,imageButton_savedFolder,camera_save_btn;

    /**
     * Chooses which facing cameraOpen looks for; it is toggled by the swap button and can also be
     * flipped by cameraOpen when an open fails.
     */
    private boolean isFrontCemera = false;
    private boolean isCemeraFlashOn = false;
    public static int size=2048;
    /**
     * Set to the camera handed to the picture callback, separate from mCamera, which holds the
     * camera this activity opened.
     */
    private Camera camera;
    private MyThread mThread;
    private enum STATE {
        SUITCAPTURE, SAVE
    }

    private enum MODE {
        SUITCAMERA, GALLERY
    }
    /**
     * Receives the absolute path of the saved file, or null when nothing was written.
     */
    private interface ISaveListener {
        void onSaveDone(String path);
    }

    ImageButton imageButton_left,imageButton_right;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cemera);

        // The "init" extra skips the ad SDK setup here and later decides how onBackPressed leaves
        // the screen.
        if (!getIntent().hasExtra("init")) {
            StartAppSDK.init(this,getString(R.string.startappid), false);
            AdsJone.getInstance().init(this);
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        heights = dm.heightPixels;
        widths = dm.widthPixels;
        mMainPreview = findViewById(R.id.frem_preview);
        mImageOverlay = findViewById(R.id.manSuit_pic);
        mImageOverlay.setImageResource(suit[mIndex]);

        imageButton_swap = findViewById(R.id.imageButton_swap);
        imageButton_capute = findViewById(R.id.imageButton_capute);
        imageButton_retake = findViewById(R.id.imageButton_retake);
        imageButton_gallery = findViewById(R.id.imageButton_gallery);
        imageButton_flash = findViewById(R.id.imageButton_flash);
        imageButton_back = findViewById(R.id.imageButton_back);
        imageButton_savedFolder = findViewById(R.id.imageButton_savedFolder);
        camera_save_btn = findViewById(R.id.imageButton_camerasave);
        imageButton_right = findViewById(R.id.imageButton_right);
        imageButton_left  = findViewById(R.id.imageButton_left);
        mStates = STATE.SUITCAPTURE;
        imageButton_swap.setImageResource(R.drawable.front_cemera_selector);
        imageButton_flash.setImageResource(R.drawable.btn_flash_on_selector);
        Statechangecondition(mStates);
        ClickButtons();
        // Posting waits until the frame has been laid out, so getHeight returns the measured size
        // instead of 0.
        mMainPreview.post(new Runnable() {

            @SuppressWarnings("deprecation")
            @Override
            public void run() {

                heights = mMainPreview.getHeight();
                Log.e("height",""+heights);
                // A shared image (ACTION_SEND with EXTRA_STREAM) or a view intent with a data URI
                // opens straight into the gallery stage; if the path cannot be resolved, the
                // camera controls are shown instead.
                if (getIntent().getAction() !=null && Intent.ACTION_SEND.equals(getIntent().getAction())) {
                    if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(Intent.EXTRA_STREAM)) {

                        String uriCameraImage = getIntent().getExtras().get(Intent.EXTRA_STREAM).toString();
                        String filePath = AdsJone.createFilePathFromUri(CemeraMainActivity.this, Uri.parse(uriCameraImage));
                        if (filePath != null) {
                            onGalleryStage(filePath);
                        } else {
                            mModes = MODE.SUITCAMERA;
                            ModechangeCondition(true);
                        }

                    }
                }else if (getIntent().getData() != null){
                    String filePath = AdsJone.createFilePathFromUri(CemeraMainActivity.this, getIntent().getData());
                    if (filePath != null) {
                        onGalleryStage(filePath);
                    } else {
                        mModes = MODE.SUITCAMERA;
                        ModechangeCondition(true);
                    }
                }

            }
        });



    }

    /**
     * Switches the screen to show the image at mFilePath in place of the preview: the camera is
     * released, GALLERY mode and SAVE state set the buttons, and a new ZoomRotateImageView
     * replaces every child of the frame.
     */
    private void onGalleryStage(String mFilePath){
        cameraRelease();
        camera = null;
        mModes = MODE.GALLERY;
        ModechangeCondition(false);
        mStates = STATE.SAVE;
        Statechangecondition(mStates);
        if(mCameraPreview != null)
            mMainPreview.removeView(mCameraPreview);
        mCameraPreview = null;
        mMainPreview.removeAllViews();
        mImageHolders = new ZoomRotateImageView(CemeraMainActivity.this);
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(mFilePath);
            // Limits are 1.2 times the screen size, so a 1080 pixel wide screen gives a maxWidth
            // of 1296.
            int maxWidth = (int) (widths * 1.2f), maxHeight = (int) (heights * 1.2f);
            if (size > maxHeight)
                size = maxHeight;
            if(bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight){
                // The scale comes from height alone, so a wide image can stay wider than maxWidth.
                // For example, a 4000x3000 image with maxHeight 2304 gives sc of about 1.30 and a
                // 3076x2304 target. A low image such as a panorama keeps its size (sc of 1).
                float sc = Math.max(1f, bitmap.getHeight() / (maxHeight * 1.0f));
                int w = (int) (bitmap.getWidth() / sc), h = (int) (bitmap.getHeight() / sc);
                // The decoded bitmap is no longer needed because Picasso decodes the file again at
                // the smaller size.
                bitmap.recycle();
                Picasso.with(CemeraMainActivity.this)
                        .load(new File(mFilePath))
                        .centerCrop().resize(w, h)
                        .into(mImageHolders);

            }else{
                mImageHolders.setImageBitmap(bitmap);
            }

        }catch (Exception e){
            Picasso.with(CemeraMainActivity.this)
                    .load(new File(mFilePath))
                    .fit()
                    .centerCrop()
                    .into(mImageHolders);
            e.printStackTrace();
        }
        mMainPreview.addView(mImageHolders);

    }
    /**
     * Releases mCamera so the hardware can be opened again, and clears camera. When a camera photo
     * is on screen (SAVE in SUITCAMERA mode), it also drops the state back to SUITCAPTURE.
     */
    private void cameraRelease(){
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        if(camera!=null){
            camera = null;

        }
        if (mStates == STATE.SAVE && mModes == MODE.SUITCAMERA)
        {
            mStates = STATE.SUITCAPTURE;
            Statechangecondition(mStates);

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Passing null means this only reopens the camera in SUITCAPTURE state and SUITCAMERA
        // mode, so a gallery image or an unsaved photo stays on screen.
        onClickCamera(null);

    }
    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released in onPause so other apps can open it while this one is in the
        // background. The state is kept, so onResume does not reopen the camera over an unsaved
        // photo.
        STATE state = mStates;
        // cameraRelease can turn SAVE into SUITCAPTURE in camera mode; the next two lines restore
        // the saved state and redraw the buttons for it.
        cameraRelease();
        mStates = state;
        Statechangecondition(mStates);
    }



    /**
     * This opens the first camera whose facing matches isFrontCemera. If opening fails, the flag
     * flips, but the loop keeps going only forward, so the other facing opens only when its id
     * comes later. If nothing opens, null is returned.
     */
    private Camera cameraOpen() {
        Camera camera = null;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        for (int cameraId = 0; cameraId < cameraCount && camera == null; cameraId++) {
            Camera.getCameraInfo(cameraId, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && isFrontCemera) {
                try {
                    camera = Camera.open(cameraId);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    isFrontCemera = false;
                }
            }else if(info.facing == Camera.CameraInfo.CAMERA_FACING_BACK && !isFrontCemera){

                try {
                    camera = Camera.open(cameraId);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    isFrontCemera = true;
                }
            }
        }
        // The swap button works only when the device reports more than one camera.
        imageButton_swap.setEnabled(cameraCount > 1);
        return (camera);
    }
    /**
     * Request code for the picker; onActivityResult matches on it to load the chosen image.
     */
    public final int GALLERY_PHOTO = 2;
    public void openGallery() {
        try {
            Intent i = new Intent();
            i.setType("image/*");
            i.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(i, GALLERY_PHOTO);

        } catch (Exception exp) {}
    }
    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        // With a photo on screen, back acts as retake: mode is set to SUITCAMERA before
        // onClickCamera(null) so its mode check passes and the camera reopens.
        if (mStates == STATE.SAVE) {
            mStates = STATE.SUITCAPTURE;
            mModes = MODE.SUITCAMERA;
            Statechangecondition(mStates);
            onClickCamera(null);
        } else {
            if (getIntent().hasExtra("init")) {
                super.onBackPressed();
                AdsJone.getInstance().showAds(CemeraMainActivity.this);
            } else {
                // Without the "init" extra, leaving goes to MainActivity with
                // FLAG_ACTIVITY_CLEAR_TOP and ends this screen.
                startActivity(new Intent(CemeraMainActivity.this,MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }

        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 200 only resets the capture state and buttons.
        if(requestCode == 200){
            mStates = STATE.SUITCAPTURE;
            camera = null;

            Statechangecondition(mStates);
        }
     // This runs before onResume, so onGalleryStage has already set SAVE and GALLERY by the time
     // onResume calls onClickCamera(null), which then returns without opening the camera.
     if (requestCode == GALLERY_PHOTO && resultCode == Activity.RESULT_OK) {

            String filePath = AdsJone.createFilePathFromUri(CemeraMainActivity.this, data.getData());


            if (filePath != null) {
               onGalleryStage(filePath);

            }


        }
    }

    /**
     * Steps back through the overlays and wraps: index 0 becomes -1 and then 13, the last entry.
     * For any other index the modulo leaves the value unchanged.
     */
    public void onPrevius(){

        mIndex--;
        if (mIndex < 0){
            mIndex = suit.length - 1;
        }else {
            mIndex = mIndex % suit.length;
        }
        mImageOverlay.setImageResource(suit[mIndex]);
    }
    /**
     * Steps forward and wraps with modulo: index 13 becomes 14, and 14 % 14 gives 0.
     */
    public void onNext(){
        mIndex ++;
        mIndex = mIndex % suit.length;
        mImageOverlay.setImageResource(suit[mIndex]);
    }

    /**
     * Sets button visibility for the given state. Entering SUITCAPTURE also clears isCemeraFlashOn
     * and resets the flash icon, so the next flash click turns it on.
     */
    private void Statechangecondition(STATE state){
        if (state == STATE.SUITCAPTURE){
            imageButton_capute.setVisibility(View.VISIBLE);
            camera_save_btn.setVisibility(View.INVISIBLE);
            imageButton_retake.setVisibility(View.INVISIBLE);
            imageButton_savedFolder.setVisibility(View.VISIBLE);
            imageButton_left.setVisibility(View.VISIBLE);
            imageButton_right.setVisibility(View.VISIBLE);
            imageButton_flash.setImageResource(R.drawable.btn_flash_on_selector);
            isCemeraFlashOn = false;
        }else{
            imageButton_flash.setVisibility(View.INVISIBLE);
            imageButton_swap.setVisibility(View.INVISIBLE);
            camera_save_btn.setVisibility(View.INVISIBLE);
            imageButton_swap.setVisibility(View.INVISIBLE);
            imageButton_retake.setVisibility(View.VISIBLE);
            camera_save_btn.setVisibility(View.VISIBLE);
            imageButton_retake.setVisibility(View.VISIBLE);
            imageButton_capute.setVisibility(View.INVISIBLE);
            imageButton_savedFolder.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Guards first: nothing happens outside SUITCAPTURE, and a null view (onResume, retake, after
     * a save) is ignored outside SUITCAMERA. The back button passes its view and sets SUITCAPTURE,
     * so it can leave a gallery image.
     */
    public void onClickCamera(View v) {
        if (mStates != STATE.SUITCAPTURE) {
            return;
        }
        if (v == null && mModes != MODE.SUITCAMERA) {
            return;
        }
        cameraRelease();
        mCamera = cameraOpen();
        // The frame is cleared before the null check, so if no camera opens the preview area stays
        // empty.
        mMainPreview.removeAllViews();
        if (mCamera != null) {
            mStates = STATE.SUITCAPTURE;
            mModes = MODE.SUITCAMERA;
            ModechangeCondition(true);
            mCameraPreview = new ViewCamera(this, mCamera);
            mMainPreview.addView(mCameraPreview);
        }
    }

    public void onFlashCondition(){
    }

    private void onSaveing(final ISaveListener save) {
        // Only one save runs at a time; a second click while the worker is alive is ignored.
        if (mThread != null && mThread.isAlive()) {
            return;
        }
        final ProgressDialog mDialog = new ProgressDialog(this);
        mDialog.setMessage("Saving image Please wait...");
        mDialog.setCancelable(false);
        mDialog.setIndeterminate(true);
        // The dialog is shown through runOnUiThread, so it works from whichever thread calls this
        // method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog.show();
            }
        });
        mThread = new MyThread(save, mDialog);
        mThread.start();
    }

    /**
     * The worker only posts the render and save step back to the UI thread and then ends; it keeps
     * the dialog so onDestroy can dismiss it.
     */
    private class MyThread extends Thread {

        private ProgressDialog dialog;
        private final ISaveListener listener;

        MyThread(ISaveListener save, ProgressDialog dialog) {
            listener = save;
            this.dialog = dialog;
        }
        @Override
        public void run() {
            // The view is rendered, and the dialog and listener run, on the UI thread, which alone
            // may touch the views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final String path = findSavedPath();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The dialog reference is cleared so onDestroy does not dismiss it a second
                    // time.
                    dialog = null;
                    listener.onSaveDone(path);
                }
            });
        }
    }
    @Override
    protected void onDestroy() {
        try {
            // A save still in progress has its dialog dismissed before the activity's window goes
            // away, and the worker is interrupted.
            if (mThread != null && mThread.isAlive()) {
                if (mThread.dialog != null) {
                    mThread.dialog.dismiss();
                }
                mThread.interrupt();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }
    /**
     * Renders the view with id capture through its drawing cache and writes it as a PNG to the
     * file from CreateFolderUtils.getOutputMediaFile. Outside SAVE state it returns null without
     * touching the file system.
     */
    public String findSavedPath() {
        if (mStates != STATE.SAVE) {
            return null;
        }

        View v1 = findViewById(R.id.capture);
        v1.setDrawingCacheEnabled(true);
        v1.buildDrawingCache();
        Bitmap ob = v1.getDrawingCache();
        // The copy is made with the same config and is recycled after the write; the PNG is
        // written from the cache bitmap itself.
        Bitmap bitmap = ob.copy(ob.getConfig(), true);
        File pictureFile = CreateFolderUtils.getOutputMediaFile(this);

        try {
            if (pictureFile == null) {
                // A missing output file is turned into FileNotFoundException so it takes the same
                // logging and null-path route as a failed write.
                throw new FileNotFoundException("no folder " + CreateFolderUtils._NAME_PATH);
            }
            FileOutputStream fos = new FileOutputStream(pictureFile);
            try {
                // PNG is lossless, so the quality value of 100 does not change the output.
                ob.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }

        } catch (FileNotFoundException e) {
            Log.d("In Saving File", "" + e);
            pictureFile = null;
        } catch (IOException e) {
            Log.d("In Saving File", "" + e);
            pictureFile = null;
        }

        bitmap.recycle();
        ob.recycle();
        // Turning the drawing cache off lets the next save render a fresh image of the view.
        v1.setDrawingCacheEnabled(false);
        // A failed write returns null, so no save is reported.
        return (pictureFile != null) ? pictureFile.getAbsolutePath() : null;
    }
    /**
     * true shows the camera controls (capture, swap, flash) and hides back; false does the reverse
     * for a gallery image.
     */
    private void ModechangeCondition(boolean b){
        if (b) {
            imageButton_capute.setVisibility(View.VISIBLE);
            imageButton_swap.setVisibility(View.VISIBLE);
            imageButton_flash.setVisibility(View.VISIBLE);
            imageButton_capute.setEnabled(true);
            imageButton_back.setVisibility(View.INVISIBLE);
        } else {
            imageButton_capute.setVisibility(View.INVISIBLE);
            imageButton_swap.setVisibility(View.INVISIBLE);
            imageButton_flash.setVisibility(View.INVISIBLE);
            imageButton_back.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The picture is taken whether or not focusing succeeded; the callback only checks that the
     * camera is still open.
     */
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (mCamera != null) {
                mCamera.cancelAutoFocus();
                mCamera.takePicture(null, null, cameraPictureCallbackJpeg);
            }
        }
    };

    Camera.PictureCallback cameraPictureCallbackJpeg = new Camera.PictureCallback() {

        // Turns the JPEG bytes into a still image on screen. The preview is stopped first; with no
        // data the method returns and leaves the camera held.
        public void onPictureTaken(byte[] data, Camera cameras) {
            camera = cameras;
            if (camera != null) {
                camera.stopPreview();
            }
            if (data == null) {
                return;
            }
            // The camera is released while the state is still SUITCAPTURE, so cameraRelease does
            // not change the state before it is set to SAVE below.
            cameraRelease();

            mStates = STATE.SAVE;
            Statechangecondition(mStates);
            if(mCameraPreview != null)
                mMainPreview.removeView(mCameraPreview);
            mCameraPreview = null;
            mMainPreview.removeAllViews();
            mImageHolders = new ZoomRotateImageView(CemeraMainActivity.this);
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves the
                // memory of the decoded photo.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap origin = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                // Width and height are passed swapped because the bitmap is then rotated 90
                // degrees. For example, with heights 1920 and widths 1080 the scaled image is
                // 1920x1080 and the rotated one is 1080x1920, which matches the frame.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(origin, heights, widths, false);
                Matrix rotationMatrix = new Matrix();
                if(isFrontCemera){
                    // mirror the front camera image horizontally
                    float[] mirrorY = { -1, 0, 0, 0, 1, 0, 0, 0, 1};
                    Matrix matrixMirrorY = new Matrix();
                    matrixMirrorY.setValues(mirrorY);
                    // The mirror is applied before the rotation, so the front camera image comes
                    // out flipped left to right after it is turned upright.
                    rotationMatrix.postConcat(matrixMirrorY);
                }
                rotationMatrix.postRotate(90);
                // createBitmap shifts the rotated and mirrored bounds back to the origin, so the
                // negative coordinates these matrices produce still land inside the new bitmap.
                Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), rotationMatrix, true);
                mImageHolders.setImageBitmap(rotatedBitmap);

                if (!scaledBitmap.isRecycled()) {
                    scaledBitmap.recycle();
                }
            } catch (Exception ignored) {
                return;
            }
            mMainPreview.addView(mImageHolders);
            // This re-enables the capture button that the capture click disabled before autofocus.
            imageButton_capute.setEnabled(true);

        }
    };

    private void ClickButtons(){
        synchronized (mLock) {

            imageButton_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStates = STATE.SUITCAPTURE;
                    onClickCamera(v);
                }
            });

            imageButton_flash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStates != STATE.SUITCAPTURE && mModes != MODE.SUITCAMERA) {
                        return;
                    }

                    // The icon shows btn_flash_off_selector while the flash is on. Turning it on
                    // uses torch mode, which lights continuously during the preview, and is
                    // applied only if the camera lists torch among its modes.
                    isCemeraFlashOn = !isCemeraFlashOn;
                    int imageId = isCemeraFlashOn ? R.drawable.btn_flash_off_selector : R.drawable.btn_flash_on_selector;
                    imageButton_flash.setImageResource(imageId);

                    if (mCamera != null) {
                        Camera.Parameters mParameters = mCamera.getParameters();
                        List<String> flashModes = mParameters.getSupportedFlashModes();
                        if (isCemeraFlashOn && (flashModes != null)) {
                            if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            }
                        } else {
                            mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        }
                        mCamera.setParameters(mParameters);
                    }
                }
            });

            imageButton_gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStates != STATE.SUITCAPTURE && mModes != MODE.SUITCAMERA) {
                       openGallery();
                        return;
                    }
                    // The preview is stopped before the picker opens; onPause then releases the
                    // camera, and onResume reopens it if no image was picked.
                    if (mCamera != null){
                        mCamera.stopPreview();
                    }
                    openGallery();
                }
            });

            imageButton_retake.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retake button is visible only in SAVE state, so onBackPressed takes its
                    // retake branch and reopens the camera.
                    onBackPressed();
                    AdsJone.getInstance().showAds(CemeraMainActivity.this);
                }
            });

            imageButton_savedFolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CemeraMainActivity.this,GridImageSavedActivity.class);
                    // Request code 220 has no branch in onActivityResult, so returning from the
                    // saved images only goes through onResume.
                    startActivityForResult(intent,220);
                }
            });

            camera_save_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStates != STATE.SAVE) {
                        return;
                    }
                    onSaveing(new ISaveListener() {
                        @Override
                        public void onSaveDone(String path) {
                            if (path != null) {
                                ZoomRotateImageView.scanerMedia(CemeraMainActivity.this, path);
                                Toast.makeText(CemeraMainActivity.this, String.format("Picture saved at %s", path), Toast.LENGTH_SHORT).show();
                                // After a camera photo is saved the screen returns to a live
                                // preview. A gallery image stays on screen in SAVE state, so it
                                // can be saved again.
                                if (mModes == MODE.SUITCAMERA) {
                                    mStates = STATE.SUITCAPTURE;
                                    onClickCamera(null);
                                }
                                if (mImageHolders != null) {
                                    mImageHolders.setEnabled(true);
                                }
                                Statechangecondition(mStates);

                            }
                        }
                    });
                }
            });
            imageButton_swap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStates != STATE.SUITCAPTURE && mModes != MODE.SUITCAMERA) {
                        return;
                    }
                    // The current camera must be released before another one is opened. If opening
                    // the new facing fails, cameraOpen may flip isFrontCemera back.
                    cameraRelease();
                    isFrontCemera = !isFrontCemera;
                    imageButton_swap.setImageResource(isFrontCemera ? R.drawable.button_back_cemera_selector : R.drawable.front_cemera_selector);
                    mCamera = cameraOpen();
                    if (mCamera != null) {
                        if(mCameraPreview != null)
                            mMainPreview.removeView(mCameraPreview);
                        mCameraPreview = new ViewCamera(CemeraMainActivity.this,mCamera);
                        mMainPreview.addView(mCameraPreview);
                    }
                }
            });

            imageButton_capute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStates != STATE.SUITCAPTURE && mModes != MODE.SUITCAMERA) {
                        return;
                    }
                    if (mCamera != null) {
                        // The button stays disabled until the picture callback re-enables it,
                        // which blocks a second capture while focusing and taking the photo.
                        v.setEnabled(false);
                        mCamera.autoFocus(autoFocusCB);
                    }
                }
            });

            imageButton_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPrevius();
                }
            });

            imageButton_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNext();
                }
            });



        }
    }




}
