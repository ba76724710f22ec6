/*
 * Shows a swipeable full-screen pager over the image paths handed in by the gallery and acts on
 * the page on screen: delete, share, set as, or send to WhatsApp. onCreate reads the start index
 * and path list from the intent, wires the buttons, then builds the pager. onPageSelected keeps
 * cIndex in step, and every button reads items at cIndex when it is tapped. The pager adapter
 * holds the same list object as items, so a deletion here changes its count directly. A successful
 * deletion sets isAnyChanged, and leaving then returns RESULT_OK so the gallery reloads its
 * folder.
 */
package com.evvevan.man.photo.suit.maker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageShowLastActivity extends FragmentActivity {


    private ViewPagerExtend mpager;
    private FullPictureAdapter adapter;
    private List<String> items = new ArrayList<String>();
    /**
     * Zero-based position of the page on screen. The title shows it plus one.
     */
    private int cIndex = 0;
    /**
     * Set only after a file has actually been deleted. onBackPressed reads it.
     */
    private boolean isAnyChanged = false;

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AdsJone.getInstance().showAds(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show_last);
        AdsJone.getInstance().init(this);
        AdsJone.maybeShowAd(this);

        // The buttons are looked up before clickButtons runs, because it sets listeners on them
        // directly.
        this.ibShare = findViewById(R.id.ib_share);
        this.ibWallpaper = findViewById(R.id.ib_wallpaper);
        this.ibWhatsapp = findViewById(R.id.ib_whatsapp);
        this.ibDelete = findViewById(R.id.ib_delete);
        Intent intent = getIntent();
        // The index defaults to the first page when the extra is absent. The list is the gallery's
        // path list, newest name first.
        this.cIndex = intent.getIntExtra("index", 0);
        this.items = intent.getStringArrayListExtra("list");

        clickButtons();



        this.mpager = findViewById(R.id.pager);

        this.adapter = new FullPictureAdapter(this, this.items);
        this.mpager.setAdapter(this.adapter);
        this.mpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page change stores the new position and then refreshes the title, the menu
                // and the ad counter.
                cIndex = position;
                updateViews();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The title counts from one, so index 0 of 5 paths shows 1/5.
        setTitle((1+this.cIndex) + "/" + this.adapter.getCount());
        mpager.setCurrentItem(this.cIndex);

        try{
            // Any exception from setting the transformer is only printed, so onCreate still
            // reaches updateViews.
            mpager.setPageTransformer(true, ImageViewTransformer.class);
        }catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateViews();
    }




    /**
     * Each page inflates its own layout and loads the file at its position. This adapter keeps no
     * pages of its own.
     */
    private static class FullPictureAdapter
            extends PagerAdapter {

        private final List<String> items;
        private final Activity mActivity;


        public FullPictureAdapter(Activity activity, List<String> items) {
            this.items = items;
            this.mActivity = activity;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            final View imageLayout = this.mActivity.getLayoutInflater()
                    .inflate(R.layout.sliderow_image, container, false);

            final ViewSwitcher mvSwitcher = imageLayout.findViewById(R.id.viewSwicher);
            final TouchZoomView imageView = imageLayout.findViewById(R.id.imgZoomView);

            // Child 1 stays shown until Picasso reports success, then child 0 holding the image is
            // shown. On error the switcher stays on child 1.
            mvSwitcher.setDisplayedChild(1);
            Picasso.with(this.mActivity)
                    .load(new File(this.items.get(position)))
                    .into(imageView,  new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            mvSwitcher.setDisplayedChild(0);
                        }

                        @Override
                        public void onError() {

                        }
                    });

            container.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView((View) object);
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so a deleted image's page disappears.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no page state is saved.
            return null;
        }
    }

    private void updateViews() {
        setTitle((1+cIndex) + "/" + adapter.getCount());
        refreshMenu();
        // count starts at 3, so onCreate raises it to 4. The fourth page change finds 7, shows an
        // ad and restarts the count at 1. From then on, every seventh change shows an ad.
        if (count > 6) {
            count = 0;
            AdsJone.getInstance().showAds(this);
        }
        count++;

    }


    private void refreshMenu() {
        ActivityCompat.invalidateOptionsMenu(this);
    }



    ImageButton ibShare, ibWallpaper, ibWhatsapp, ibDelete;
    private void clickButtons() {



        this.ibDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a missing or empty list and a stale index, such as cIndex 3 with
                // only 3 paths left.
                if (adapter == null || items == null || items.size() == 0 ||
                        cIndex < 0 || cIndex > (items.size() -1)) {
                    return;
                }

                // The File is fixed when the button is tapped, and the dialog deletes that file.
                final File mfile = new File(items.get(cIndex));
                if (!mfile.exists()) {
                    return;
                }
                final AlertDialog.Builder alert = new AlertDialog.Builder(AdsJone.getDialogTheme(ImageShowLastActivity.this));
                alert.setMessage("Are you sure want to Delete?");
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The list changes only if the delete succeeded. A failed delete leaves
                        // everything as it was and shows no message.
                        if (mfile.delete()){
                            isAnyChanged = true;
                            items.remove(cIndex);
                            ZoomRotateImageView.scanerMedia(ImageShowLastActivity.this, mfile.getAbsolutePath());
                            adapter.notifyDataSetChanged();
                            Toast.makeText(ImageShowLastActivity.this, "File deleted successfully", Toast.LENGTH_SHORT).show();
                            // When the last image goes, leaving runs onBackPressed. That returns
                            // RESULT_OK, since isAnyChanged is now true.
                            if (adapter.getCount() == 0) {
                                onBackPressed();
                            }

                        }
                    }
                });
                alert.setNegativeButton("No", null);
                // Clicks already run on the UI thread, so runOnUiThread runs the Runnable at once.
                ImageShowLastActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        alert.create().show();
                    }
                });
            }
        });

        this.ibShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                try {
                    // Exceptions, such as an index past the end of the list, are swallowed and the
                    // tap does nothing.
                    File file = new File(ImageShowLastActivity.this.items.get(cIndex));
                    if (!file.exists()) {
                        return;
                    }
                    Intent localIntent = new Intent();
                    localIntent.setAction(Intent.ACTION_SEND);

                    Uri uri = fileUri(file);
                    localIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    localIntent.setType("image/jpeg");
                    ImageShowLastActivity.this.startActivity(Intent.createChooser(localIntent, "Share via"));

                } catch (Exception e) {

                }
            }
        });


        this.ibWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                try {

                    File file = new File(items.get(cIndex));
                    if(file.exists()){
                        Uri uri = fileUri(file);
                        openSetAsIntent(uri);
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        // WhatsApp's presence is checked once, when the buttons are wired. Installing it while
        // this screen is open changes nothing until the screen is created again.
        final boolean installed = appInstalledOrNot("com.whatsapp");
        this.ibWhatsapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                if (installed) {
                    try {
                        File file = new File(items.get(cIndex));
                        if(!file.exists()){
                            return;
                        }
                        Intent localIntent = new Intent();
                        localIntent.setAction(Intent.ACTION_SEND);

                        Uri uri = fileUri(file);

                        localIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        // setPackage sends the intent straight to WhatsApp, with no chooser.
                        localIntent.setPackage("com.whatsapp");
                        localIntent.setType("image/jpeg");
                        ImageShowLastActivity.this.startActivity(localIntent);
                    } catch (Exception e) {

                    }
                } else {
                    Toast.makeText(ImageShowLastActivity.this.getBaseContext(), "WhatsApp is not installed on your phone", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /** A URI that other apps may read the file through. */
    private Uri fileUri(File file) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(ImageShowLastActivity.this, getPackageName() +".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    private void openSetAsIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(uri, "image/*");
        // The read grant lets the chosen app open a content URI that FileProvider has issued.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        this.startActivity(Intent.createChooser(intent, "Set As"));
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set only after a deletion, so the gallery reloads only in that case.
        if (this.isAnyChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }


    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is the
            // not-installed case.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * Page-change counter for the ad interval in updateViews. Starting it at 3 makes the first ad
     * come sooner than later ones.
     */
    int count = 3;
}
