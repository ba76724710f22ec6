/*
 * Shows interstitial ads from two networks and bundles a few unrelated activity helpers. One eager
 * singleton keeps the ad state, and init must run first: it starts AppBrain with a self-reloading
 * interstitial and preloads the first StartApp ad. maybeShowAd rolls a 1-in-4 chance and then
 * calls showAds. showAds picks a network from the static _adIndex counter, and after a successful
 * show it advances the counter and preloads the next ad. The static helpers share an app link,
 * pick a dialog theme by API level and turn a content Uri into a file path.
 */
package com.evvevan.man.photo.suit.maker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;

import com.appbrain.AdId;
import com.appbrain.AppBrain;
import com.appbrain.InterstitialBuilder;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.Random;

public class AdsJone {

    private static final AdsJone _instance = new AdsJone();
    /**
     * Counts successful shows only; its remainder modulo max_adIndex picks the network for the
     * next show and decides whether loadNextAd preloads.
     */
    private static int _adIndex = 0;

    public static AdsJone getInstance() {

        return _instance;
    }

    private AdsJone() {
    }


    private InterstitialBuilder interstitialBuilder;

    /**
     * Without this call both ad fields stay null, so every showAds returns false and the counter
     * never moves.
     */
    public void init(final Activity activity) {
        AppBrain.init(activity);
        this.interstitialBuilder = InterstitialBuilder.create()
                .setAdId(AdId.DEFAULT)
                .setOnDoneCallback(new Runnable() {
                    public void run() {
                        interstitialBuilder.preload(activity);
                    }
                }).preload(activity);
        loadNextAd(activity);
    }

    /**
     * Request code 200 is passed to the chooser; any exception is swallowed, so a failed share
     * does nothing visible.
     */
    public static void onShareApp(Activity activity) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Try This " + activity.getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey Check out this awesome  " + activity.getString(R.string.app_name) + " app \nNow available on Google play store,You can also download it from \"" + ("https://play.google.com/store/apps/details?id=" + activity.getPackageName()) + "\"");
            activity.startActivityForResult(Intent.createChooser(shareIntent, "Share via"), 200);
        } catch (Exception e) {
        }
    }

    public static void maybeShowAd(Activity activity) {

        if (AdsJone.getInstance() == null) {
            return;
        }

        // nextInt(4) yields 0 to 3, so only a 2 shows an ad, a 25% chance per call.
        boolean showAd = new Random().nextInt(4) == 2;

        if (showAd) {
            AdsJone.getInstance().showAds(activity);
        }
    }

    public void showAds(Activity activity) {

        // Alternate between the StartApp ad and the AppBrain interstitial
        boolean shown = (AdsJone._adIndex % max_adIndex == 0) ? startapp() :
                        (AdsJone._adIndex % max_adIndex == 1) ? interstitial(activity) : false;

        // A failed show leaves the index as it is, so the next call tries the same network again;
        // for example, at index 1 with no AppBrain ad ready, the index stays 1.
        if (shown) {
            AdsJone._adIndex++;
            loadNextAd(activity);
        }
    }

    private final static int max_adIndex = 2;
    private StartAppAd startAppAd;

    private void loadNextAd(Activity activity) {

        // Only a 0 remainder preloads a StartApp ad, so init loads one and the shows go StartApp,
        // AppBrain, StartApp, ...
        if (AdsJone._adIndex % max_adIndex == 0) {
            startAppAd = new StartAppAd(activity);

            // Video mode is used only on Jelly Bean or later and with a 1-in-3 roll; the return
            // skips the plain load so that only one load is issued.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if(new Random().nextInt(3) == 1) {
                    startAppAd.loadAd(StartAppAd.AdMode.VIDEO);
                    return;
                }
            }

            startAppAd.loadAd();
        }
    }

    /**
     * Returns false when no ad is loaded yet or it is not ready, which keeps showAds from
     * advancing.
     */
    private boolean startapp() {

        if (startAppAd != null && startAppAd.isReady()) {
            return startAppAd.showAd();
        }
        return false;
    }

    private boolean interstitial(Activity activity) {

        if (interstitialBuilder != null) {
            return interstitialBuilder.show(activity);
        }
        return false;
    }


    /**
     * The checks use a strict greater-than, so API 23 (M) gets Material Light Dialog, API 21 gets
     * Holo Light Dialog, and only API 24 and later get the Material overlay.
     */
    public static ContextThemeWrapper getDialogTheme(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return new ContextThemeWrapper(context, android.R.style.ThemeOverlay_Material_Dialog);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            return new ContextThemeWrapper(context, android.R.style.Theme_Material_Light_Dialog);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            return new ContextThemeWrapper(context, android.R.style.Theme_Holo_Dialog);
        }
        return new ContextThemeWrapper(context, android.R.style.Theme_Dialog);
    }

    /**
     * Returns null when nothing resolves; exceptions are swallowed, so any path found before a
     * failure is still returned.
     */
    public static String createFilePathFromUri(Activity activity, Uri fileUri) {
        Cursor cursor = null;
        String path = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = activity.getContentResolver().query(fileUri, proj, null, null, null);

            // An empty cursor leaves path null, so the lookup by id below is still tried.
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(column_index);
            }

            if (path == null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    path = fileUri.getPath();
                } else {
                    // Expects a document id such as "image:42", which gives the id "42"; without a
                    // colon it returns early, and finally still closes the first cursor.
                    if (!fileUri.getLastPathSegment().contains(":"))
                        return null;
                    String id = fileUri.getLastPathSegment().split(":")[1];

                    final String[] imageColumns = {MediaStore.Images.Media.DATA};
                    final String imageOrderBy = null;

                    // Uses the external image table when storage is mounted, otherwise the
                    // internal one.
                    Uri uri = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)
                            ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Images.Media.INTERNAL_CONTENT_URI;

                    // The first cursor is closed here; the second query's cursor is closed in
                    // finally.
                    if (cursor != null) {
                        cursor.close();
                    }
                    cursor = activity.getContentResolver().query(uri, imageColumns,
                            MediaStore.Images.Media._ID + "=?", new String[]{id}, imageOrderBy);
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        path = cursor.getString(columnIndex);
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return path;
    }

}
