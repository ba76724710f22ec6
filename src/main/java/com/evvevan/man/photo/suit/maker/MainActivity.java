/*
 * Sets up the start screen in a fixed order: the layout, then StartAppSDK with the app id from
 * resources, then AdsJone, and only after that the two button listeners.
 */
package com.evvevan.man.photo.suit.maker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.startapp.sdk.adsbase.StartAppSDK;

/**
 * The app's start: sets up the ads once, then opens the camera screen with the "init" extra or
 * shares the app.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StartAppSDK.init(this, getString(R.string.startappid), false);
        AdsJone.getInstance().init(this);

        findViewById(R.id.button_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "init" extra is true here; CemeraMainActivityTest shows that back on a
                // camera screen launched this way only finishes, while one launched without it
                // opens this screen again.
                startActivity(new Intent(MainActivity.this, CemeraMainActivity.class).putExtra("init", true));
            }
        });
        findViewById(R.id.button_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is passed as the context for the share.
                AdsJone.onShareApp(MainActivity.this);
            }
        });
    }
}
