/*
 * Robolectric tests of AdsJone as seen from other screens. One checks which interstitial each
 * opening of the saved-images grid shows, read from toasts. The other resolves a
 * documents-provider URI to a file path when external storage is reported removed.
 */
package com.evvevan.man.photo.suit.maker;

import static org.junit.Assert.assertEquals;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class AdsJoneTest {

    @Test
    public void screensAlternateBetweenTheTwoAdNetworks() {
        // The start screen is built first so the ad SDK and AdsJone are initialised before any
        // grid opens. The reset then drops toasts counted so far.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowToast.reset();
        Robolectric.buildActivity(GridImageSavedActivity.class).setup();
        String first = ShadowToast.getTextOfLatestToast();
        Robolectric.buildActivity(GridImageSavedActivity.class).setup();
        String second = ShadowToast.getTextOfLatestToast();
        Robolectric.buildActivity(GridImageSavedActivity.class).setup();

        assertEquals(new HashSet<>(Arrays.asList("StartApp ad", "AppBrain interstitial")),
                new HashSet<>(Arrays.asList(first, second)));
        // The third grid shows the same text as the first, so the two networks take turns,
        // starting with either one.
        assertEquals(first, ShadowToast.getTextOfLatestToast());
        // One toast per grid opening, three in all.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void documentUriIsLookedUpInTheImageTableThatStorageAllows() {
        // With external storage removed, the lookup is expected in the internal image table, so id
        // 42 is registered there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        TestImages.register(ContentUris.withAppendedId(MediaStore.Images.Media.INTERNAL_CONTENT_URI, 42), "/internal/IMG_1.jpeg");
        // The documents provider answers with an empty cursor, so the image table is asked next.
        ShadowContentResolver.registerProviderInternal("com.android.providers.media.documents", new TestImages());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The path segment is the URL-encoded document id "image:42", type and number.
        String path = AdsJone.createFilePathFromUri(activity,
                Uri.parse("content://com.android.providers.media.documents/document/image%3A42"));

        assertEquals("/internal/IMG_1.jpeg", path);
    }
}
