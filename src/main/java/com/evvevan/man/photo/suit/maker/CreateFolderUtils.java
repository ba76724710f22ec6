package com.evvevan.man.photo.suit.maker;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds paths inside the "ManSuit" folder under external storage; the gallery screen reads the
 * same folder.
 */
public final class CreateFolderUtils {

    public static final String _NAME_PATH = "ManSuit";

    /** Create a File for saving an image */
    public static File getOutputMediaFile(Context context) {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment
                .getExternalStorageDirectory()+"/"+_NAME_PATH);
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // Returns null when the folder cannot be created, so callers must check for null
            // before writing.
            if (!mediaStorageDir.mkdirs()) {
                Log.d("getOutputMediaFile", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("MMddyyyy_HHmmss")
                .format(new Date());



        // Files made within the same second get the same name, and a later write would overwrite
        // the earlier image.
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpeg");

        return mediaFile;
    }
}
