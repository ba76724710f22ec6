/*
 * Robolectric check of MainActivity's two buttons. Start must open CemeraMainActivity with an
 * "init" extra, and share must start a chooser whose text contains the app's package name.
 */
package com.evvevan.man.photo.suit.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startOpensCameraWithInitAndShareSendsChooser() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.button_start).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(CemeraMainActivity.class.getName(), camera.getComponent().getClassName());
        // Only the presence of "init" is checked, not its value.
        assertTrue(camera.hasExtra("init"));

        activity.findViewById(R.id.button_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is matched against the runtime package name, so the check follows the
        // application id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));
    }
}
