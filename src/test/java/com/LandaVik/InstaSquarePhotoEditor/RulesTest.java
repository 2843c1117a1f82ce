/*
 * Robolectric tests of single rules that the user flows depend on: EXIF rotation, the random
 * range, the brightness bar's neutral point, collage layout sizes, the filter loader's frame
 * choice, the offline banner, the home screen's collage hand-off and the edit screen's two-step
 * back. They borrow UserFlowsTest's static helpers to write temporary PNGs, open screens and run
 * the main looper, so each test leaves its photo files in the temp folder.
 */
package com.LandaVik.InstaSquarePhotoEditor;

import static com.LandaVik.InstaSquarePhotoEditor.UserFlowsTest.click;
import static com.LandaVik.InstaSquarePhotoEditor.UserFlowsTest.idle;
import static com.LandaVik.InstaSquarePhotoEditor.UserFlowsTest.open;
import static com.LandaVik.InstaSquarePhotoEditor.UserFlowsTest.path;
import static com.LandaVik.InstaSquarePhotoEditor.UserFlowsTest.photo;
import static com.LandaVik.InstaSquarePhotoEditor.UserFlowsTest.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.LandaVik.InstaSquarePhotoEditor.adapter.ApplyFilterAsync;
import com.LandaVik.InstaSquarePhotoEditor.helper.AdjustHSBHelper;
import com.LandaVik.InstaSquarePhotoEditor.model.Layout;
import com.LandaVik.InstaSquarePhotoEditor.model.Layouts;
import com.LandaVik.InstaSquarePhotoEditor.model.PhotoFrame;
import com.LandaVik.InstaSquarePhotoEditor.model.Point;
import com.LandaVik.InstaSquarePhotoEditor.ui.EditLayout;
import com.LandaVik.InstaSquarePhotoEditor.ui.MainActivity;
import com.LandaVik.InstaSquarePhotoEditor.ui.SubActivity;
import com.LandaVik.InstaSquarePhotoEditor.utility.AppUtilityMethods;
import com.LandaVik.InstaSquarePhotoEditor.utility.ImageUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The rules that the user flows rest on and that no flow test reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Writes a 40 × 20 JPEG, then adds a rotate-90 EXIF orientation through saveAttributes, so the
     * stored pixels stay landscape and only the tag says the photo is turned.
     */
    private static String turnedJpeg() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        File file = File.createTempFile("exif", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return file.getAbsolutePath();
    }

    @Test
    public void imageRules() throws Exception {
        // EXIF: a photo taken sideways comes out upright.
        Bitmap upright = ImageUtility.getInstance().checkExifAndManageRotation(turnedJpeg());
        // A quarter turn swaps the sides: 40 wide by 20 high comes out 20 wide by 40 high.
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());

        // randInt includes both ends and nothing beyond.
        Set<Integer> seen = new HashSet<>();
        // The chance of missing one of three values in 200 draws is about 3 × (2/3)^200, so
        // getting three distinct results that include both ends is a stable check.
        for (int i = 0; i < 200; i++) seen.add(AppUtilityMethods.getInstance().randInt(1, 3));
        assertEquals(3, seen.size());
        assertTrue(seen.contains(1) && seen.contains(3));

        // 127 on the brightness bar leaves the photo as it is; a higher bar brightens it.
        Bitmap grey = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.rgb(100, 100, 100));
        AdjustHSBHelper helper = new AdjustHSBHelper();
        helper.setBrightness(127);
        // Each call gets a fresh mutable copy, so the second result starts from the original grey
        // and not from the first output.
        assertEquals(100, Color.red(helper.handleBitmap(grey.copy(grey.getConfig(), true), 2).getPixel(1, 1)));
        helper.setBrightness(150);
        // The expected value matches a shift by the bar's distance from 127: 150 − 127 = 23, and
        // 100 + 23 = 123.
        assertEquals(123, Color.red(helper.handleBitmap(grey.copy(grey.getConfig(), true), 2).getPixel(1, 1)));
    }

    @Test
    public void everyLayoutFillsTheSquare() {
        DisplayMetrics metrics = new DisplayMetrics();
        // An odd side catches rounding: two halves truncated to 500 would add up to 1000, not
        // 1001.
        metrics.widthPixels = 1001;
        for (int count = 1; count <= 6; count++) {
            ArrayList<Layout> layouts = Layouts.getInstance(metrics).getLayouts(count);
            // Every count above one must offer a choice of layouts.
            assertTrue(count == 1 || layouts.size() > 1);
            for (Layout layout : layouts) {
                assertEquals(count, layout.getPoints().size());
                // Horizontal layouts place frames side by side, so widths sum to the side and each
                // height is the full side; vertical layouts swap the two.
                boolean across = layout.getOrientation() == LinearLayout.HORIZONTAL;
                int length = 0;
                for (Point point : layout.getPoints()) {
                    length += across ? point.getWidth() : point.getHeight();
                    assertEquals(1001, across ? point.getHeight() : point.getWidth());
                }
                assertEquals(1001, length);
            }
        }
    }

    @Test
    public void filterLoaderFillsAllFramesOrOnlyTheChosenOneKeepingItsTurn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<PhotoFrame> frames = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            PhotoFrame frame = new PhotoFrame(null, null, null);
            frame.imagePath = photo(40, 20, Color.RED);
            frames.add(frame);
        }
        // Index −1 asks for every frame, and loadInBackground runs on the test thread, so no
        // loader manager or waiting is needed.
        new ApplyFilterAsync(context, frames, -1, null, null).loadInBackground();
        assertNotNull(frames.get(0).bitmap);
        assertNotNull(frames.get(1).bitmap);

        frames.get(0).bitmap = null;
        frames.get(1).bitmap = null;
        // A 40 × 20 photo turned 90 degrees is 40 high, and frame 0 staying null shows that index
        // 1 loads only that frame.
        frames.get(1).rotate = 90;
        new ApplyFilterAsync(context, frames, 1, null, null).loadInBackground();
        assertNull(frames.get(0).bitmap);
        assertEquals(40, frames.get(1).bitmap.getHeight());
    }

    @Test
    public void bannerHidesOffline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device reads as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SubActivity sub = open(EditLayout.class.getName(), path(photo(40, 40, Color.GRAY)));
        assertEquals(android.view.View.GONE, sub.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void homeHandsAtMostSixPhotosToCollage() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.collage);
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        Uri uri = Uri.fromFile(new File(photo(10, 10, Color.RED)));
        ClipData clipData = ClipData.newRawUri("photos", uri);
        // newRawUri already holds one item, so adding six more hands seven photos in, and the six
        // expected out shows the cap.
        for (int i = 0; i < 6; i++) clipData.addItem(new ClipData.Item(uri));
        Intent result = new Intent();
        result.setClipData(clipData);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, result);
        Bundle extras = shadowOf(home).getNextStartedActivity().getExtras();
        assertEquals(6, extras.getStringArrayList("selected_images").size());
    }

    @Test
    public void editBackDropsPreviewThenCancels() throws Exception {
        SubActivity sub = open(EditLayout.class.getName(), path(photo(40, 40, Color.rgb(200, 50, 50))));
        EditLayout edit = (EditLayout) sub.getSupportFragmentManager().findFragmentByTag(EditLayout.class.getName());
        click(sub, R.id.sharpness);
        edit.onProgressChanged((SeekBar) sub.findViewById(R.id.sharpseek), 0, true);
        ImageView image = sub.findViewById(R.id.image);
        // Sharpness at 0 changes the preview, pulling its red from 200 to below 150.
        assertTrue(Color.red(pixel(image, .5f, .5f)) < 150);
        // The first back drops the preview, and the original red of 200 returns once the looper
        // runs; the second back cancels and closes the screen.
        sub.onBackPressed();
        idle();
        assertEquals(200, Color.red(pixel(image, .5f, .5f)));

        sub.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sub).getResultCode());
        assertTrue(sub.isFinishing());
    }
}
